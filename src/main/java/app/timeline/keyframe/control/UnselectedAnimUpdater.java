/*
 * Requests an animation redraw of the renderer's seek view on every frame of the fade-out that
 * invalidate starts.
 */
package app.timeline.keyframe.control;

import android.animation.ValueAnimator;

public final class UnselectedAnimUpdater
implements ValueAnimator.AnimatorUpdateListener {
    public final KeyFrameRenderer renderer;

    public UnselectedAnimUpdater(KeyFrameRenderer keyFrameRenderer) {
        this.renderer = keyFrameRenderer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.renderer.seekView.invalidateForAnim();
    }
}
