/*
 * Click handler for the close image of a TemplateLoadZipDialog. It dismisses the dialog, which
 * fires the dialog's dismiss listener, and then reports the click to the analytics auto-track
 * helper.
 */
package app.template.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class DialogCloseClickListener implements View.OnClickListener {
    public final TemplateLoadZipDialog dialog;

    public DialogCloseClickListener(TemplateLoadZipDialog templateLoadZipDialog) {
        this.dialog = templateLoadZipDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TemplateLoadZipDialog dialog = this.dialog;
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
