/*
 * Click handler that closes the EditDraftPopup's current window, then passes the view to the
 * Sensors Data click tracker.
 */
package app.draft.popup;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class DismissClickListener implements View.OnClickListener {
    public final EditDraftPopup popup;

    public DismissClickListener(EditDraftPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
