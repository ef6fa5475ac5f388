/*
 * Confirm handler for the EditDraftPopup that reads the EditText at click time; unlike the name
 * and collection dialogs, it does no empty check, so an empty string reaches renameDraft.
 */
package app.draft.popup;

import android.view.View;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.draft.bean.Draft;

// Passes the entered name to the draft edit listener and closes the popup.
public final class DraftEditConfirmListener implements View.OnClickListener {
    public final EditDraftPopup popup;
    public final Draft draft;
    public final EditText input;

    public DraftEditConfirmListener(EditDraftPopup popup, Draft draft, EditText input) {
        this.popup = popup;
        this.draft=draft;
        this.input=input;
    }

    @Override
    public final void onClick(View view) {
        EditDraftPopup.DraftEditListener listener = this.popup.listener;
        // With no listener, the rename is dropped, but the window still closes.
        if (listener != null) {
            listener.renameDraft(this.draft, this.input.getText().toString());
        }
        this.popup.popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
