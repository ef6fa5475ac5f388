/*
 * Click listener that first closes the popup's window, then passes the click to an optional
 * wrapped listener, and finally reports the click to analytics. Because the popup closes first,
 * the wrapped listener always runs after the popup has closed.
 */
package caption.recognize.popup;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissOnClickListener implements View.OnClickListener {
    public final CaptionPopupBase popup;
    public final View.OnClickListener clickListener;

    public DismissOnClickListener(CaptionPopupBase popup, View.OnClickListener clickListener) {
        this.popup = popup;
        this.clickListener = clickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        popup.popupWindow.dismiss();
        // A null wrapped listener is allowed; the click then only closes the popup.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
