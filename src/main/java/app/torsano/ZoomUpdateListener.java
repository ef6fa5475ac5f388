package app.torsano;

import android.animation.ValueAnimator;

/**
 * Passes each animated value of the presenter's zoom animator to the layer view
 * as the zoom of the leg overlay (0 to 1 over 100 ms).
 */
public final class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final PrettifyLegPresenter host;

    public ZoomUpdateListener(PrettifyLegPresenter host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        host.layerView.setLegZoom((Float) animation.getAnimatedValue());
    }
}
