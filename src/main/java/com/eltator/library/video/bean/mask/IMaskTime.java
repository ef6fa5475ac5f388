/*
 * Maps a seek (decode) time or play (presentation) time to a mask frame time, and supplies the
 * mask's source path and frame timestamps.
 */
package com.eltator.library.video.bean.mask;

import java.util.Set;

public interface IMaskTime {

    long getSeekMaskTime(long decodeTime, long maskTime);
    long getPlayMaskTime(long presentTime,long maskTime);
    String getVideoPath();
    void setPtsSet(Set<Long> ptsSet);
    void preparePtsSet();
}
