/*
 * Click handler for a LoginPopup control that closes the window, then runs an optional callback,
 * and records the click last.
 */
package app.draft.popup;

import android.view.View;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import kotlin.jvm.functions.Function0;

public final class PopupConfirmClickListener implements View.OnClickListener {
    public final LoginPopup popup;
    public final Function0 onDismissCallback;

    public PopupConfirmClickListener(LoginPopup popup, Function0 onDismissCallback) {
        this.popup = popup;
        this.onDismissCallback = onDismissCallback;
    }

    @Override
    public final void onClick(View view) {
        LoginPopup loginPopup = this.popup;
        Function0 function0 = this.onDismissCallback;
        PopupWindow popupWindow = loginPopup.popupWindow;
        // Dismissing first means the callback runs after the window is gone; a null callback just
        // skips the call.
        popupWindow.dismiss();
        if (function0 != null) {
            function0.invoke();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
