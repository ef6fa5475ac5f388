/*
 * Click handler that sends a click in the template replace activity to the activity's back-press
 * handling, then reports the click to the Sensors Data auto-track helper.
 */
package app.template.replace;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;
import com.eltator.vanilla.template.business.model.UseTemplateRequest;

import kotlin.jvm.internal.Intrinsics;

public final class ReplaceBackClickListener implements View.OnClickListener {
    public final UseTemplateReplaceActivity activity;

    public ReplaceBackClickListener(UseTemplateReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The activity is used through its ComponentActivity type, so onBackPressed runs whatever
        // override the replace activity defines.
        ComponentActivity this_ = activity;
        UseTemplateRequest useTemplateRequest = UseTemplateReplaceActivity.pendingRequest;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        this_.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
