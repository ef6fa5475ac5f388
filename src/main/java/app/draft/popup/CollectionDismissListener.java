/*
 * Dismiss callback for the CollectionPopup window that resets the window alpha to fully opaque and
 * sets the popup's popupWindow field back to null.
 */
package app.draft.popup;

import android.widget.PopupWindow;

public final class CollectionDismissListener implements PopupWindow.OnDismissListener {
    public final CollectionPopup popup;

    public CollectionDismissListener(CollectionPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        CollectionPopup collectionPopup = this.popup;
        collectionPopup.setWindowAlpha(1.0f);
        collectionPopup.popupWindow = null;
    }
}
