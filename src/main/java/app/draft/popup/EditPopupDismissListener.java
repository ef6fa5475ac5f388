package app.draft.popup;

import android.widget.PopupWindow;

// Restores the window alpha and releases the popup when it is dismissed.
public final class EditPopupDismissListener implements PopupWindow.OnDismissListener {
    public final EditDraftPopup popup;

    public EditPopupDismissListener(EditDraftPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        EditDraftPopup editpopup = this.popup;
        editpopup.setWindowAlpha(1.0f);
        // Cleared after alpha is restored, so a null field marks the popup as closed.
        editpopup.popupWindow = null;
    }
}
