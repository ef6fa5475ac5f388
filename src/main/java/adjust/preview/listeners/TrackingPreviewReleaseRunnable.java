/*
 * Deferred task that passes the fragment's pending layer class to the tracking controller's op
 * state as an item click.
 */
package adjust.preview.listeners;

import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustPreviewFragment;

public final class TrackingPreviewReleaseRunnable implements Runnable {
    public final TrackingAdjustPreviewFragment fragment;

    public TrackingPreviewReleaseRunnable(TrackingAdjustPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
  public final void run() {
        // Hand the pending value over once, then clear it
        this.fragment.trackingController.opState.performItemClick(this.fragment.getPendingLayerClass());
        // After this, a second run would pass null to performItemClick.
        this.fragment.setPendingLayerClass(null);
        }
        }
