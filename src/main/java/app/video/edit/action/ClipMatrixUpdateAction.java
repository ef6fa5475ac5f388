/*
 * Deferred Function0 that applies a pinch gesture to a clip. The seek presenter computes the
 * affected clips from the start and current matrices plus the pinch result, and that same list is
 * pushed to playback and then to the op manager as a crop matrix change.
 */
package app.video.edit.action;

import android.graphics.Matrix;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PinchResult;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ClipMatrixUpdateAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final Clip clip;
    public final Matrix startMatrix;
    public final Matrix matrix;
    public final PinchResult pinchResult;

    public ClipMatrixUpdateAction(VideoEditPresenter presenter, Clip clip, Matrix startMatrix, Matrix matrix, PinchResult pinchResult) {
        this.presenter = presenter;
        this.clip = clip;
        this.startMatrix = startMatrix;
        this.matrix = matrix;
        this.pinchResult = pinchResult;
    }

    @Override
    public final Object invoke() {
        List<Clip> clips = this.presenter.seekPresenter.pinchClip(this.clip, this.startMatrix, this.matrix, this.pinchResult);
        this.presenter.playbackController.changeClipMatrix(clips);
        this.presenter.opManager.cropMatrix(clips);
        return null;
    }
}
