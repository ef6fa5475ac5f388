/*
 * Raised when picture-in-picture tracks exceed their limit; the message carries the limit and the
 * current count, and the toast uses picinpic_track_limited.
 */
package com.eltator.library.video.widget.seek.module.thumbnail;

import com.eltator.library.video.seek.view.R;

public class PipTrackNumLimitException extends TrackNumLimitException {

    public PipTrackNumLimitException(int total, int current) {
        super("画中画轨道超出上限，限制数量：" + total + "，当前数量：" + current);
    }

    @Override
    public int getToastStrId() {
        return R.string.picinpic_track_limited;
    }
}
