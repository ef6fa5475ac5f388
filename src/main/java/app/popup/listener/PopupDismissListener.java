/*
 * Dismisses the holder's popup window when the bound view is clicked, doing nothing if no window
 * has been created, then reports the click to Sensors Data.
 */
package app.popup.listener;

import android.view.View;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import kotlin.jvm.internal.Intrinsics;

public final class PopupDismissListener implements View.OnClickListener {
    public final PopupHolder popup;

    @Override
    public final void onClick(View view) {
        PopupHolder popupHolder = this.popup;
        Intrinsics.checkNotNullParameter(popupHolder, "this$0");
        PopupWindow popupWindow = popupHolder.popupWindow;
        // popupWindow is a plain public field and may still be null.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public PopupDismissListener(PopupHolder popupHolder) {
        this.popup = popupHolder;
    }
}
