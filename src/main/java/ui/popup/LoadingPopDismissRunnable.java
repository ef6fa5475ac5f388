/*
 * Dismisses the loading popup's window when run, if one is still set.
 */
package ui.popup;

import android.widget.PopupWindow;

import com.eltator.vanilla.base.pop.LoadingPop;

public final class LoadingPopDismissRunnable implements Runnable {

    public final LoadingPop loadingPop;

    public LoadingPopDismissRunnable(LoadingPop loadingPop) {
        this.loadingPop = loadingPop;
    }

    @Override
    public final void run() {
        // The window is read at run time, so nothing happens once the dismiss listener has cleared
        // it.
        PopupWindow popupWindow = loadingPop.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
