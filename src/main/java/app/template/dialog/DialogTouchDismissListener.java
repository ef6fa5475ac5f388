/*
 * Touch handler on the load-zip dialog's root layout that dismisses the dialog for every touch
 * event it receives, whatever the action.
 */
package app.template.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class DialogTouchDismissListener implements View.OnTouchListener {
    public final TemplateLoadZipDialog dialog;

    public DialogTouchDismissListener(TemplateLoadZipDialog templateLoadZipDialog) {
        this.dialog = templateLoadZipDialog;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        TemplateLoadZipDialog dialog = this.dialog;
        dialog.dismiss();
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs after the dismiss.
        return false;
    }
}
