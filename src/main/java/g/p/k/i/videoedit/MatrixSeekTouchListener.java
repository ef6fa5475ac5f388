/*
 * Implements ThumbnailSeekBar.ProgressChangedListener for a VideoMatrixActivity; it only stores
 * the activity and overrides nothing itself.
 */
package g.p.k.i.videoedit;

import com.eltator.vanilla.activity.video.VideoMatrixActivity;
import com.eltator.vanilla.activity.video.matrix.ThumbnailSeekBar;

public final class MatrixSeekTouchListener implements ThumbnailSeekBar.ProgressChangedListener {
    public final VideoMatrixActivity activity;

    public MatrixSeekTouchListener(VideoMatrixActivity activity) {
        this.activity = activity;
    }
}
