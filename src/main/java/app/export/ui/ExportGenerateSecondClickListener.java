/*
 * Click handler tied to one ExportGenerateFragment. A click passes the fragment to its Callback's
 * onExportEnd, then reports the click to the analytics helper.
 */
package app.export.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.export.ExportGenerateFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ExportGenerateSecondClickListener implements View.OnClickListener {
    public final ExportGenerateFragment fragment;

    public ExportGenerateSecondClickListener(ExportGenerateFragment exportGenerateFragment) {
        this.fragment = exportGenerateFragment;
    }

    
    @Override
    public final void onClick(View view) {
        ExportGenerateFragment fragment = this.fragment;
        int defaultState = ExportGenerateFragment.defaultState;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ExportGenerateFragment.Callback listener = fragment.listener;
        // With no callback set, nothing is notified, but the analytics tracking below still runs.
        if (listener != null) {
            listener.onExportEnd(fragment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
