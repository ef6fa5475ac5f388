/*
 * Menu of actions for one draft; its click listeners report delete or copy through listener and
 * close popupWindow.
 */
package app.draft.popup;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.eltator.library.video.draft.bean.Draft;
import ui.popup.PopupWindowHelper;

public class DraftActionPopup extends PopupWindowHelper {

    public View anchorView;
    public PopupWindow popupWindow;
    public DraftActionListener listener;

    public DraftActionPopup(Activity activity) {
        super(activity);
    }

    /**
     * The null check makes this a no-op once DraftMenuDismissListener has cleared the field.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public interface DraftActionListener {
        void onDelete(Draft draft);
        void onCopy(Draft draft);
    }

}
