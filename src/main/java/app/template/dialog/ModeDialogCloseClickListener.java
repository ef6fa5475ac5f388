/*
 * Click handler that dismisses a TemplateUnlockDialog and then reports the click to the analytics
 * auto-track helper. It does nothing else with the dialog.
 */
package app.template.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class ModeDialogCloseClickListener implements View.OnClickListener {
    public final TemplateUnlockDialog dialog;

    public ModeDialogCloseClickListener(TemplateUnlockDialog templateUnlockDialog) {
        this.dialog = templateUnlockDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TemplateUnlockDialog dialog = this.dialog;
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
