package app.ui.touch;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Click listener for the close button in the AssistCompleteDialog.
 * Dismisses the dialog when clicked.
 */
public final class DialogDismissClick implements View.OnClickListener {
    public final AssistCompleteDialog owner;

    public DialogDismissClick(AssistCompleteDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses before reporting the click. No event of its own is sent beyond auto-tracking.
        owner.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
