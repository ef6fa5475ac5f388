/*
 * Press handler for the load-zip dialog's description text. When PressFeedbackListener reports a
 * press, it asks the caller to go on and then closes the dialog.
 */
package app.template.dialog;

import android.view.View;

import app.core.common.util.ui.touch.PressFeedbackListener;

public final class LoadZipTouchListener extends PressFeedbackListener {
    public final TemplateLoadZipDialog.LoadZipCallback callback;
    public final TemplateLoadZipDialog dialog;

    public LoadZipTouchListener(TemplateLoadZipDialog.LoadZipCallback loadZipCallback, TemplateLoadZipDialog templateLoadZipDialog) {
        this.callback = loadZipCallback;
        this.dialog = templateLoadZipDialog;
    }

    @Override
    public void performPress(View v) {
        TemplateLoadZipDialog.LoadZipCallback loadZipCallback = this.callback;
        if (loadZipCallback != null) {
            // onNext runs before dismiss. The callback therefore sees onNext first and then its
            // own dismiss(), which LoadZipDismissListener calls while the dialog closes.
            loadZipCallback.onNext();
        }
        this.dialog.dismiss();
    }
}
