/*
 * Base for popups that keeps the shown PopupWindow and its content container, on top of
 * PopupWindowHelper's activity helpers. postDismiss hands the dismissal to the main handler, where
 * PopupDismissRunnable closes the window that is current when it runs.
 */
package ui.popup;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.util.store.MainHandler;

/**
 * @apiNote 弹窗抽象类 {@link PopupWindow}
 */

public abstract class BasePopup extends PopupWindowHelper {

    public PopupWindow popupWindow;

    public ViewGroup container;

    /**
     * 异步关闭popupWindow
     */
    public void postDismiss() {
        MainHandler.MainHandlerHolder holder = null;
        // The window is read when the runnable runs, not now, so a window that has been cleared by
        // then is skipped.
        holder.instance.handler.post(new PopupDismissRunnable(this));
    }

    public BasePopup(Activity activity) {
        super(activity);
    }
}
