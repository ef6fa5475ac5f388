/*
 * Holds the state that the collection dialog's listeners share: the inflated view, the live
 * window, and the name listener.
 */
package app.draft.popup;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import ui.popup.PopupWindowHelper;

public class CollectionPopup extends PopupWindowHelper {

    public View anchorView;
    public PopupWindow popupWindow;
    public OnNameConfirmListener listener;

    public CollectionPopup(Activity activity) {
        super(activity);
    }
}
