/*
 * Click handler that sends an analytics event and then resets the fragment's controls. It reads
 * the current label of the fragment's btnTranslation view. It sends a "Function_Tab_Click" event
 * to TrackerHub with that label and the shared CurrentTab.currentTag value. It then calls
 * resetControls on the fragment and records the click with Sensors Data.
 */
package app.tracking.attach.adjust;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.adjust.TrackingAttachAdjustFragment;

import app.stat.event.CurrentTab;
import app.track.impl.TrackerHub;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class TabNameClickListener implements View.OnClickListener {
    public final TrackingAttachAdjustFragment fragment;

    @Override
    public final void onClick(View v) {
        TrackingAttachAdjustFragment fragment = this.fragment;
        int i = TrackingAttachAdjustFragment.defaultPosition;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        TextView textView = fragment.btnTranslation;
        // btnTranslation behaves as a late-initialised property. If the fragment has not assigned
        // it yet, the click throws an UninitializedPropertyAccessException naming it, so the
        // listener must only fire after the view is bound.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnTranslation");
            throw null;
        }
        String tab = textView.getText().toString();
        Intrinsics.checkNotNullParameter(tab, "tab");
        // The event payload has two keys: "name" from the static CurrentTab.currentTag and "tab"
        // from the button text.
        HashMap hashMap = new HashMap();
        hashMap.put("name", CurrentTab.currentTag);
        hashMap.put("tab", tab);

        TrackerHub.Companion.trackValues("Function_Tab_Click", hashMap);
        // The tab label is captured before resetControls runs, so any change that the reset makes
        // to the button does not reach the event.
        fragment.resetControls();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public TabNameClickListener(TrackingAttachAdjustFragment fragment) {
        this.fragment = fragment;
    }
}
