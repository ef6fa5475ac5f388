/*
 * On dismissal, marks the popup as closed by nulling its window field. It also removes the popup's
 * pending dismiss runnable from the app's main handler, so the runnable cannot fire after the
 * popup is gone.
 */
package caption.recognize.popup;

import android.widget.PopupWindow;

import app.util.store.AppContext;

public final class PopupDismissClearListener implements PopupWindow.OnDismissListener {
    public final CaptionPopupBase owner;

    public PopupDismissClearListener(CaptionPopupBase owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.popupWindow = null;
        final AppContext app = ((AppContext.Holder) null).instance;
        if (app.mainHandler.hasCallbacks(owner.dismissRunnable)) {
            app.mainHandler.removeCallbacks(owner.dismissRunnable);
        }
    }
}
