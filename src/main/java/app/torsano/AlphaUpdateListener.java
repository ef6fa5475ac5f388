package app.torsano;

import android.animation.ValueAnimator;

/**
 * Passes each animated value of the presenter's alpha animator to the layer view
 * as the alpha of the leg overlay (0 to 1 over 200 ms).
 */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final PrettifyLegPresenter host;

    public AlphaUpdateListener(PrettifyLegPresenter host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        host.layerView.setProgress((Float) animation.getAnimatedValue());
    }
}
