/*
 * Copies each animation frame's integer value into a label drawer's alpha and asks its seek view
 * to redraw, so the label fades with the animation.
 */
package app.editor.pip;

import android.animation.ValueAnimator;

public final class PicInPicAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final PicInPicLabelDrawer drawer;

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        PicInPicLabelDrawer target = drawer;
        // The animator must produce Integer values, as ValueAnimator.ofInt does; float values
        // would fail this cast.
        target.animAlpha = (Integer) it.getAnimatedValue();
        target.seekView.invalidateForAnim();
    }

    public PicInPicAnimationListener(PicInPicLabelDrawer fieldTmp) {
        drawer = (fieldTmp);
    }
}
