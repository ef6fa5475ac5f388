/*
 * Click handler that invokes the fragment's completion callback, if one is set, and then records
 * the tap with Sensors Data.
 */
package app.tracking.attach.control;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.TrackingAttachControlFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CloseClickListener implements View.OnClickListener {
    public final TrackingAttachControlFragment fragment;
    @Override
    public final void onClick(View v) {
        TrackingAttachControlFragment fragment = this.fragment;
        int i = TrackingAttachControlFragment.DEFAULT_STAGE;
        // A null fragment given to the constructor throws here, before any callback runs.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Function0<Unit> listener = fragment.onCompleteListener;
        // The completion callback is optional. When it is null the click is only tracked.
        if (listener != null) {
            listener.invoke();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    public CloseClickListener(TrackingAttachControlFragment fragment) {
        this.fragment = fragment;
    }
}
