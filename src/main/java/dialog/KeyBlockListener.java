package dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class KeyBlockListener implements DialogInterface.OnKeyListener {
    /**
     * It has no state, so one shared instance can serve every dialog.
     */
    public static final KeyBlockListener INSTANCE = new KeyBlockListener();

    // Consumes every key event, so keys cannot dismiss the dialog
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

}
