/*
 * Runnable that asks MiscUtils to show the soft keyboard for the given EditText, passing the
 * collection popup's activity.
 */
package app.draft.popup;

import android.widget.EditText;

import app.clipboard.MiscUtils;

public final class CollectionShowKeyboardTask implements Runnable {
    public final CollectionPopup popup;
    public final EditText input;

    public CollectionShowKeyboardTask(CollectionPopup popup, EditText input) {
        this.popup = popup;
        this.input=input;
    }

    @Override
    public final void run() {
        MiscUtils.showKeyboard(this.popup.activity, this.input);
    }
}
