/*
 * Key listener for a loading dialog that dismisses the dialog when the back key goes down.
 */
package app.dialog.loading;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.eltator.vanilla.base.dialog.LoadingDialogFragment;

public final class DismissKeyListener implements DialogInterface.OnKeyListener {
    public final LoadingDialogFragment dialog;

    public DismissKeyListener(LoadingDialogFragment loadingDialogFragment) {
        this.dialog = loadingDialogFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
        }
        // Returning true for every key consumes all events, so the dialog's default key handling
        // never runs; only the back key's ACTION_DOWN dismisses.
        return true;
    }
}
