/*
 * Callback that receives a single selected Video through onVideoSelected.
 */
package app.video.mask.listeners;

import com.eltator.library.video.bean.clip.Video;

public interface VideoSelectListener {

    void onVideoSelected(Video item);
}
