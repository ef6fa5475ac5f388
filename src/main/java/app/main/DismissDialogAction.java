/*
 * Press handler that only dismisses the centered dialog it was built with; the pressed view plays
 * no part.
 */
package app.main;

import android.view.View;

import app.core.common.util.ui.touch.PressFeedbackListener;

import androidx.annotation.Keep;

@Keep
public final class DismissDialogAction extends PressFeedbackListener {
    public final CenterDialog dialog;

    public DismissDialogAction(CenterDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void performPress(final View view) {
        this.dialog.dismiss();
    }
}
