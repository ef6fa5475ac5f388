/*
 * Click handler tied to one ExportGenerateFragment. A click fires the same onExportStart callback
 * as the first-click listener, then records the click for analytics.
 */
package app.export.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.export.ExportGenerateFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ExportGenerateThirdClickListener implements View.OnClickListener {
    public final ExportGenerateFragment fragment;

    public ExportGenerateThirdClickListener(ExportGenerateFragment exportGenerateFragment) {
        this.fragment = exportGenerateFragment;
    }

    
    @Override
    public final void onClick(View view) {
        ExportGenerateFragment fragment = this.fragment;
        int defaultState = ExportGenerateFragment.defaultState;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ExportGenerateFragment.Callback listener = fragment.listener;
        // A null callback skips the notification only; the click is still tracked afterwards.
        if (listener != null) {
            listener.onExportStart(fragment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
