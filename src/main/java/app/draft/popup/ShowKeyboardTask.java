package app.draft.popup;

import android.widget.EditText;

import app.clipboard.MiscUtils;

// Shows the soft keyboard for the draft name input once the popup is up.
public final class ShowKeyboardTask implements Runnable {
    public final EditDraftPopup popup;
    public final EditText input;

    public ShowKeyboardTask(EditDraftPopup popup, EditText input) {
        this.popup = popup;
        this.input=input;
    }

    @Override
    public final void run() {
        // The activity is read when the posted task runs, not when the task is created.
        MiscUtils.showKeyboard(this.popup.activity, this.input);
    }
}
