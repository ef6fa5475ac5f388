/*
 * When the export progress dialog is dismissed, this clears the presenter's reference to it.
 * ExportResultHandler's later progress and dismiss calls then find null and skip the dialog.
 */
package app.template.edit;

import android.content.DialogInterface;

import com.eltator.vanilla.template.business.ExportVideoSettingPresenter;

public final class ExportDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ExportVideoSettingPresenter presenter;

    public ExportDialogDismissListener(ExportVideoSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        presenter.progressDialog = null;
    }
}
