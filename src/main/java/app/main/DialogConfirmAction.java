/*
 * Confirm-button press handler for a centered dialog: it closes the dialog first, then forwards
 * the press to the dialog's click listener if one is set.
 */
package app.main;

import android.view.View;

import app.core.common.util.ui.touch.PressFeedbackListener;

import androidx.annotation.Keep;

@Keep
public final class DialogConfirmAction extends PressFeedbackListener {
	public final CenterDialog dialog;

	@Override
	public void performPress(View view) {
		this.dialog.dismiss();
		View.OnClickListener listener = this.dialog.clickListener;
		if (listener != null) {
			listener.onClick(view);
		}

	}

	public DialogConfirmAction(CenterDialog dialog) {
		super();
		this.dialog = dialog;
	}
}
