/*
 * Click handler that closes the draft action menu through dismissPopup, which skips the call when
 * no window is set, then records the click.
 */
package app.draft.popup;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class DismissMenuClickListener implements View.OnClickListener {
    public final DraftActionPopup popup;

    public DismissMenuClickListener(DraftActionPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.dismissPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
