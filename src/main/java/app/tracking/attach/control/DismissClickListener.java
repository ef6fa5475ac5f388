/*
 * Click handler with the same steps as CloseClickListener: it invokes the fragment's completion
 * callback if set, then records the tap with Sensors Data.
 */
package app.tracking.attach.control;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.TrackingAttachControlFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements View.OnClickListener {
    public final TrackingAttachControlFragment fragment;
    @Override
    public final void onClick(View v) {
        TrackingAttachControlFragment fragment = this.fragment;
        int i = TrackingAttachControlFragment.DEFAULT_STAGE;
        // The Kotlin null check names the outer fragment "this$0" and throws if the constructor
        // was given null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Function0<Unit> listener = fragment.onCompleteListener;
        // When no completion callback is set, the click is only reported to analytics.
        if (listener != null) {
            listener.invoke();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    public DismissClickListener(TrackingAttachControlFragment fragment) {
        this.fragment = fragment;
    }
}
