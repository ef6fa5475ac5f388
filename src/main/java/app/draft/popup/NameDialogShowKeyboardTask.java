/*
 * Posted by NameInputPopup.show with a 100 ms delay to show the soft keyboard for the name field,
 * using the popup's activity.
 */
package app.draft.popup;

import android.widget.EditText;

import app.clipboard.MiscUtils;

public final class NameDialogShowKeyboardTask implements Runnable {
    public final NameInputPopup popup;
    public final EditText input;

    public NameDialogShowKeyboardTask(NameInputPopup popup, EditText input) {
        this.popup = popup;
        this.input=input;
    }

    @Override
    public final void run() {
        MiscUtils.showKeyboard(this.popup.activity, this.input);
    }
}
