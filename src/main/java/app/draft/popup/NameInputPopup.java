/*
 * Builds and shows a name entry popup. show() inflates the layout, wires the confirm, cancel and
 * dismiss listeners, dims the window, focuses the input, and posts the keyboard for later.
 * NameDialogConfirmListener reports the name through listener, and NameDialogDismissListener
 * clears popupWindow, so show() can open the popup again after it closes.
 */
package app.draft.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import app.core.VideoUtils;
import app.util.StringHelpers;
import app.util.store.AppContext;
import com.eltator.vanilla.R;
import ui.popup.PopupWindowHelper;

public class NameInputPopup extends PopupWindowHelper {

    public View anchorView;
    public PopupWindow popupWindow;
    public OnNameConfirmListener listener;

    public void show()  {
        // A non-null window means one is already open, so a second call does nothing.
        if (popupWindow != null) return;

        anchorView = LayoutInflater.from(activity).inflate(R.layout.video_dlg_draft_name, null);
        popupWindow = new PopupWindow(anchorView,
                VideoUtils.dpToPxWithContext(activity, 275.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable mode with input from focusable lets the EditText take the soft keyboard, and
        // outside touches can close the window.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        StringHelpers.setTransparentBackground(popupWindow);

        popupWindow.setOnDismissListener(new NameDialogDismissListener(this));

        EditText input = anchorView.findViewById(R.id.draft_name_input);
        input.requestFocus();

        // Give the popup time to attach before showing the keyboard
        AppContext.INSTANCE.mainHandler.postDelayed(new NameDialogShowKeyboardTask(this, input), 100L);

        anchorView.findViewById(R.id.draft_confirm).setOnClickListener(new NameDialogConfirmListener(this, input));

        anchorView.findViewById(R.id.draft_cancel).setOnClickListener(new NameDialogCancelListener(this));

        // Dims the activity to 0.7 alpha; NameDialogDismissListener sets it back to 1.0.
        setWindowAlpha(0.7f);

        if (!activity.isDestroyed() && !activity.isFinishing()) {
            PopupWindow popupWindow1 = popupWindow;
            StringHelpers.showPopupAtLocation(this.activity, popupWindow1, 17, 0, 0);
        }
    }

    public NameInputPopup(Activity activity) {
        super(activity);
    }
}
