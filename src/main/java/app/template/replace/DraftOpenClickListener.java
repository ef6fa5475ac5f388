/*
 * Click handler that takes the user from the export activity to the main activity with a flag
 * asking for the template drafts, then records the click for Sensors Data analytics.
 */
package app.template.replace;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.template.activity.ExportTemplateActivity;
import com.eltator.vanilla.template.business.model.TemplateProtocol;

import kotlin.jvm.internal.Intrinsics;

public final class DraftOpenClickListener implements View.OnClickListener {
    public final ExportTemplateActivity activity;

    public DraftOpenClickListener(ExportTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExportTemplateActivity this_ = activity;
        TemplateProtocol templateProtocol = ExportTemplateActivity.templateProtocol;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        Bundle bundle = new Bundle();
        // ExportButtonClickAction sets the same SHOW_TEMPLATE_DRAFT flag when export did not fail,
        // so both paths open the main activity the same way.
        bundle.putBoolean("SHOW_TEMPLATE_DRAFT", true);
        MainActivity.startMainActivity(this_, bundle);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
