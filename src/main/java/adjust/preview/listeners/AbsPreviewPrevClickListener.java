/*
 * Forwards a click on the preview's prev control to the fragment's op manager by calling prev(),
 * then reports the click to the analytics helper once the action has run.
 */
package adjust.preview.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.AbsTrackingPreviewFragment;

public final class AbsPreviewPrevClickListener implements View.OnClickListener {
    public final AbsTrackingPreviewFragment fragment;

    public AbsPreviewPrevClickListener(AbsTrackingPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
  public final void onClick(View it) {
        this.fragment.getOpManager().prev();
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        }
