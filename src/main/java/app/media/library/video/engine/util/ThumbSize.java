/*
 * Reads the core thumb size dimension once at class load, truncated to whole pixels, and offers it
 * rounded down to a multiple of 16.
 */
package app.media.library.video.engine.util;

import android.content.Context;

import app.core.VideoUtils;

import com.eltator.library.video.core.R;

public final class ThumbSize {
    public static final int thumbSize;

    static {
        // VideoUtils.appContext must be set before this class is first used, or its static
        // initialisation fails.
        Context context = VideoUtils.appContext;
        thumbSize = (int) context.getResources().getDimension(R.dimen.core_thumb_size);
    }

    // Thumb size rounded down to a multiple of 16
    public static final int getAlignedThumbSize() {
        // Integer division drops the remainder, so a thumb size of 100 gives 6 * 16 = 96.
        return thumbSize / 16 * 16;
    }

}
