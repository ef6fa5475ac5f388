/*
 * Requests an animation redraw of the renderer's seek view on every frame of the fade-in that
 * invalidate starts.
 */
package app.timeline.keyframe.control;

import android.animation.ValueAnimator;

public final class SelectedAnimUpdater
implements ValueAnimator.AnimatorUpdateListener {
    public final KeyFrameRenderer renderer;

    public SelectedAnimUpdater(KeyFrameRenderer keyFrameRenderer) {
        this.renderer = keyFrameRenderer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.renderer.seekView.invalidateForAnim();
    }
}
