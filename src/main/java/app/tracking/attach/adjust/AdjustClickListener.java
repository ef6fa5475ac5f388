/*
 * Click handler that runs the fragment's reset callback and then reports the tap to the Sensors
 * Data auto-track helper.
 */
package app.tracking.attach.adjust;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.adjust.TrackingAttachAdjustFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AdjustClickListener implements View.OnClickListener {
    public final TrackingAttachAdjustFragment fragment;

    @Override
    public final void onClick(View v) {
        TrackingAttachAdjustFragment fragment = this.fragment;
        int i = TrackingAttachAdjustFragment.defaultPosition;
        // The Kotlin null check names the outer fragment "this$0". A null fragment given to the
        // constructor throws here, before the reset callback runs.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetListener.invoke();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public AdjustClickListener(TrackingAttachAdjustFragment fragment) {
        this.fragment = fragment;
    }
}
