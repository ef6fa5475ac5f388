/*
 * Click handler that dismisses a TemplateDialog and then forwards the click to the onConfirm
 * method of the dialog's ClickCallback, if one is set. It reports the click to analytics either
 * way.
 */
package app.template.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class PopupDismissClickListener implements View.OnClickListener {
    public final TemplateDialog dialog;

    public PopupDismissClickListener(TemplateDialog templateDialog) {
        this.dialog = templateDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TemplateDialog dialog = this.dialog;
        // The dismiss comes first and the callback second, so a null callback still leaves the
        // dialog closed.
        dialog.dismiss();
        TemplateDialog.ClickCallback clickCallback = dialog.clickCallback;
        if (clickCallback != null) {
            clickCallback.onConfirm(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
