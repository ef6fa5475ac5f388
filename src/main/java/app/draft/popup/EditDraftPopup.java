/*
 * Shared state for the draft rename popup: the inflated view, the live window, and the
 * DraftEditListener that its confirm handler calls with the new name.
 */
package app.draft.popup;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.eltator.library.video.draft.bean.Draft;
import ui.popup.PopupWindowHelper;

public class EditDraftPopup extends PopupWindowHelper {
    public View anchorView;
    public PopupWindow popupWindow;
    public DraftEditListener listener;

    public EditDraftPopup(Activity activity) {
        super(activity);
    }

    public interface DraftEditListener {
        void renameDraft(Draft draft, String newName);
    }
}
