/*
 * Supplies ThumbnailSeekBar with a VideoMatrixActivity through VideoActivityHolder; it only stores
 * the activity and overrides nothing.
 */
package g.p.k.i.videoedit;

import com.eltator.vanilla.activity.video.VideoMatrixActivity;
import com.eltator.vanilla.activity.video.matrix.ThumbnailSeekBar;

public final class MatrixSeekChangeListener implements ThumbnailSeekBar.VideoActivityHolder {
    public final VideoMatrixActivity activity;

    public MatrixSeekChangeListener(VideoMatrixActivity activity) {
        this.activity = activity;
    }
}
