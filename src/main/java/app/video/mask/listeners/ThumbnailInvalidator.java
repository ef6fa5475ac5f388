/*
 * Thumbnail decode listener that redraws the seek bar each time a frame is decoded. It ignores the
 * thumbnail, time and bitmap, so any decoded frame triggers a full invalidate.
 */
package app.video.mask.listeners;

import android.graphics.Bitmap;

import com.eltator.library.video.bean.Thumbnail;
import com.eltator.vanilla.activity.video.mask.MaskSeekBar;

import app.thumbnail.task.ThumbnailFrameListener;

public final class ThumbnailInvalidator implements ThumbnailFrameListener {
    public final MaskSeekBar seekBar;

    public ThumbnailInvalidator(MaskSeekBar seekBar) {
    	this.seekBar = seekBar;
    }

    @Override
    public void onFrameDecoded(Thumbnail thumbnail, long time, Bitmap bitmap) {
        this.seekBar.invalidate();
    }
}
