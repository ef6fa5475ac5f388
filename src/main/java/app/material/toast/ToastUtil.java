/*
 * Shows a centered short toast with the given text, first cancelling the one this helper showed
 * before, so its toasts do not stack.
 */
package app.material.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import app.core.VideoUtils;

/**
 * 展示 Toast
 */
public final class ToastUtil {

    public static Toast toast = null;

    public static final void showToast(String text) {
        Context context = VideoUtils.sAppContext;
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Without an app context nothing is shown and toast stays null.
        if (context != null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            toast.setText(text);
            toast.setGravity(Gravity.CENTER, 0, 0);
            VideoUtils.fixToast(toast);
            if (VideoUtils.isActivityAlive(context)) {
                toast.show();
            }
        }
    }
}
