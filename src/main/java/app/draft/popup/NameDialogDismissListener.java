/*
 * Set as NameInputPopup's dismiss listener in show(); it restores full alpha and nulls
 * popupWindow, so the next show() builds a new window instead of returning early.
 */
package app.draft.popup;

import android.widget.PopupWindow;

public final class NameDialogDismissListener implements PopupWindow.OnDismissListener {
    public final NameInputPopup popup;

    public NameDialogDismissListener(NameInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        NameInputPopup nameInputPopup = this.popup;
        nameInputPopup.setWindowAlpha(1.0f);
        nameInputPopup.popupWindow = null;
    }
}
