/*
 * Click listener that dismisses its loading dialog. ExportTemplateTask installs it as that
 * dialog's cancel handler.
 */
package app.template.edit;

import android.view.View;

import app.template.dialog.VideoLoadingDialog;

public final class DismissPopClickListener implements View.OnClickListener {
    public final VideoLoadingDialog popup;

    public DismissPopClickListener(VideoLoadingDialog popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
    }
}
