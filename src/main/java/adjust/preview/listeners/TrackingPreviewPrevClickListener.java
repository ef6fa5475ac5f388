/*
 * Calls prev() on both the fragment's own op manager and its instruction's op manager on a click,
 * so the two histories step back together. The click is reported to analytics afterwards.
 */
package adjust.preview.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustPreviewFragment;

public final class TrackingPreviewPrevClickListener implements View.OnClickListener {
    public final TrackingAdjustPreviewFragment fragment;

    public TrackingPreviewPrevClickListener(TrackingAdjustPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
  public final void onClick(View it) {
        this.fragment.getOpManager().prev();
        // Runs after the fragment's op manager; both must step back, or the two histories drift
        // apart.
        this.fragment.getInstruction().opManager.prev();
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        }
