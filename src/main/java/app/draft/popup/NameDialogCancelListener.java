/*
 * Cancel handler for the name input dialog: it dismisses the window without reading the input or
 * calling OnNameConfirmListener, then records the click.
 */
package app.draft.popup;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class NameDialogCancelListener implements View.OnClickListener {
    public final NameInputPopup popup;

    public NameDialogCancelListener(NameInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
