/*
 * Listens to a value animator and scales a matrix about the on-screen center of a touchable clip
 * on each frame. It then pushes the clip's matrix to the player and redraws the touch view.
 */
package app.video.edit.action;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.media.library.video.touch.Touchable;

import com.eltator.library.video.bean.clip.Clip;

public final class MatrixScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final Matrix matrix;
    public final boolean notifyChange;
    public final Touchable touchable;
    public final VideoEditPresenter presenter;

    public MatrixScaleListener(VideoEditPresenter videoEditPresenter, Touchable touchable, Matrix matrix, boolean notifyChange) {
        this.presenter = videoEditPresenter;
        this.touchable = touchable;
        this.matrix = matrix;
        this.notifyChange = notifyChange;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        VideoEditPresenter videoEditPresenter = this.presenter;
        Touchable touchable = this.touchable;
        Matrix matrix = this.matrix;
        boolean notifyChange = this.notifyChange;
        // The animator must supply Float values, or this cast fails.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // The clip's own bounds are mapped by its matrix at the current playback position, which
        // gives the scale center in screen space.
        RectF rectF = new RectF(0.0f, 0.0f, touchable.getWidth(), touchable.getHeight());
        touchable.getMatrix(videoEditPresenter.getPlaybackPosition()).mapRect(rectF);
        // postScale changes the matrix in place, so factors build up across frames. Example: 1.1
        // on two frames scales by 1.21 overall.
        matrix.postScale(floatValue, floatValue, rectF.centerX(), rectF.centerY());
        // The touchable is cast to Clip, so it must be a clip. notifyChange is passed straight to
        // the player.
        videoEditPresenter.playbackController.changeClipMatrix((Clip) touchable, notifyChange);
        videoEditPresenter.getTouchView().invalidate();
    }
}
