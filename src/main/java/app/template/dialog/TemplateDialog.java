/*
 * Abstract base for template dialogs. It holds an optional ClickCallback, which the popup click
 * listeners read after dismissing the dialog to forward cancel or confirm.
 */
package app.template.dialog;

import android.content.Context;
import android.view.View;

import app.ui.misc.dialog.BaseDialog;

public abstract class TemplateDialog extends BaseDialog {
    /**
     * May stay null, and the listeners check for null before calling it.
     */
    public TemplateDialog.ClickCallback clickCallback;

    public interface ClickCallback {
        void onCancel(View view);

        void onConfirm(View view);
    }

    public TemplateDialog(Context context) {
        super(context);
    }
}
