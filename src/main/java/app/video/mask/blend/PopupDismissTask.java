/*
 * Dismisses the grab popup's window from a posted task, skipping a null window.
 */
package app.video.mask.blend;

import android.widget.PopupWindow;

public final class PopupDismissTask implements Runnable {
    public final FrameGrabPop grabPop;

    public PopupDismissTask(FrameGrabPop this_showSelectImage) {
        this.grabPop = this_showSelectImage;
    }

    @Override
    public final void run() {
        PopupWindow popupWindow = grabPop.popupWindow;
        if (popupWindow != null) {
            // An Exception from dismiss is printed and swallowed, so it does not propagate out of
            // the posted task.
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
