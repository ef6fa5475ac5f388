/*
 * Dismiss callback for the draft action menu that restores full window alpha and nulls
 * popupWindow, which makes a later dismissPopup call a no-op.
 */
package app.draft.popup;

import android.widget.PopupWindow;

public final class DraftMenuDismissListener implements PopupWindow.OnDismissListener {
    public final DraftActionPopup popup;

    public DraftMenuDismissListener(DraftActionPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        DraftActionPopup draftActionPopup = this.popup;
        draftActionPopup.setWindowAlpha(1.0f);
        draftActionPopup.popupWindow = null;
    }
}
