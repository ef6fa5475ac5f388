/*
 * Runs when the loading popup's window closes. It reports the dismissal reason to LoadingPop once,
 * restores the activity window to full opacity, detaches the image controller and forgets the
 * window.
 */
package ui.popup;

import android.widget.PopupWindow;

import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.base.pop.LoadingPop;

public final class LoadingPopDismissListener implements PopupWindow.OnDismissListener {

    public final LoadingPop loadingPop;
    public final SimpleDraweeView drawee;

    public LoadingPopDismissListener(LoadingPop loadingPop, SimpleDraweeView drawee) {
        this.loadingPop = loadingPop;
        this.drawee = drawee;
    }

    @Override
    public final void onDismiss() {
        LoadingPop this_ = loadingPop;
        DraweeView draweeView = drawee;
        // A dismissal with no reason recorded is reported as a close click.
        if (this_.dismissType == null) {
            this_.dismissType = LoadingPop.DismissType.CLOSE_CLICK;
        }
        // The dismissed flag lets onDismiss fire only once per popup, even if this listener runs
        // again; the reason is reset afterwards.
        if (!this_.dismissed) {
            this_.onDismiss(this_.dismissType);
            this_.dismissed = true;
            this_.dismissType = null;
        }
        this_.setWindowAlpha(1.0f);
        // Clearing the controller detaches the image request from the view.
        draweeView.setController(null);
        // After this, LoadingPopDismissRunnable and the close listener find no window and do
        // nothing.
        this_.popupWindow = null;
    }
}
