/*
 * Press handler that dismisses the popup window it was built with and does nothing else; the
 * pressed view plays no part.
 */
package app.main;

import android.view.View;
import android.widget.PopupWindow;

import app.core.common.util.ui.touch.PressFeedbackListener;

import androidx.annotation.Keep;

@Keep
public final class DismissPopupAction extends PressFeedbackListener {
    public final PopupWindow popup;

    public DismissPopupAction(final PopupWindow popupWindow) {
        super();
        this.popup = popupWindow;
    }

    @Override
    public void performPress(final View view) {
        this.popup.dismiss();
    }
}
