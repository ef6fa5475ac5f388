/*
 * Click handler that sends a click on the export screen to the held activity's back-press
 * handling, then reports the click to the Sensors Data auto-track helper. The constructor sets the
 * activity reference once.
 */
package app.template.replace;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.template.activity.ExportTemplateActivity;
import com.eltator.vanilla.template.business.model.TemplateProtocol;

import kotlin.jvm.internal.Intrinsics;

public final class BackClickListener implements View.OnClickListener {
    public final ExportTemplateActivity activity;

    public BackClickListener(ExportTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ComponentActivity this_ = activity;
        TemplateProtocol templateProtocol = ExportTemplateActivity.templateProtocol;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        // Back navigation goes to the activity, so its onBackPressed, including any override,
        // decides what happens.
        this_.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
