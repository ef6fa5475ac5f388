package app.pro.subscribe;

import android.app.Activity;

public interface PayEventListener {
    /**
     * Opens the subscribe page for a user without a running subscription (only when checkPro),
     * and tells whether it was opened.
     */
    boolean openSubscribePage(Activity activity, boolean checkPro, int requestCode, String sourceActivity,
                              String templateCode, String templateName);
}
