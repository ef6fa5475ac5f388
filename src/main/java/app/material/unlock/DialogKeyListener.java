/*
 * Shared key listener that consumes every key event for a dialog by returning true, so back cannot
 * close the dialog; a back key-down shows a toast instead.
 */
package app.material.unlock;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.material.toast.ToastUtil;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {

    public static final DialogKeyListener instance = new DialogKeyListener();

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.showToast("");
        }
        return true;
    }
}
