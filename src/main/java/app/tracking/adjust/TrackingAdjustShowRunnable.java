/*
 * Runnable that adds the layer's control fragment into its container in the layer's activity if it
 * is not already added.
 */
package app.tracking.adjust;

import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.TrackingAdjustControlPopLayer;

public final class TrackingAdjustShowRunnable implements Runnable {
    public final TrackingAdjustControlPopLayer layer;

    public TrackingAdjustShowRunnable(TrackingAdjustControlPopLayer trackingAdjustControlPopLayer) {
        this.layer = trackingAdjustControlPopLayer;
    }

    @Override
    public final void run() {
        TrackingAdjustControlPopLayer trackingAdjustControlPopLayer = this.layer;
        // The isAdded check keeps a repeated run from adding the same fragment twice.
        if (!trackingAdjustControlPopLayer.controlFragment.isAdded()) {
            // commitNowAllowingStateLoss commits synchronously and does not throw if the
            // activity's state has already been saved.
            trackingAdjustControlPopLayer.mLayer.activity.getSupportFragmentManager().beginTransaction().add(2131297798, trackingAdjustControlPopLayer.controlFragment).commitNowAllowingStateLoss();
        }
    }
}
