/*
 * Click handler for a cancel control that closes the CollectionPopup's window, then passes the
 * clicked view to the Sensors Data auto-tracking helper.
 */
package app.draft.popup;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class CollectionCancelListener implements View.OnClickListener {
    public final CollectionPopup popup;

    public CollectionCancelListener(CollectionPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
