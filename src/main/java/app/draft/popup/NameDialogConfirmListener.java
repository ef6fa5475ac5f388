/*
 * Confirm handler for NameInputPopup that reads the EditText at click time; a non-empty name goes
 * to onNameConfirmed and the window closes, which in turn runs NameDialogDismissListener.
 */
package app.draft.popup;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.R;

// Rejects an empty name, otherwise reports it and closes the popup.
public final class NameDialogConfirmListener implements View.OnClickListener {
    public final NameInputPopup popup;
    public final EditText input;

    public NameDialogConfirmListener(NameInputPopup popup, EditText input) {
        this.popup = popup;
        this.input=input;
    }

    @Override
    public final void onClick(View view) {
        NameInputPopup nameInputPopup = this.popup;
        EditText editText = this.input;
        String obj = editText.getText().toString();
        // An empty name only shows the toast and leaves the dialog open for a retry;
        // whitespace-only text is not empty and passes.
        if (obj.isEmpty()) {
            Toast.makeText(editText.getContext(), R.string.error_name_empty, Toast.LENGTH_SHORT).show();
        } else {
            OnNameConfirmListener onNameConfirmListener = nameInputPopup.listener;
            // The listener is optional, and the dialog still closes without one.
            if (onNameConfirmListener != null) {
                onNameConfirmListener.onNameConfirmed(obj);
            }
            nameInputPopup.popupWindow.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
