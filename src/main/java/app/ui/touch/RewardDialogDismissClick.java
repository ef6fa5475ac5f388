package app.ui.touch;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Click listener for the close button in the RewardCompleteDialog.
 * Dismisses the dialog when clicked.
 */
public final class RewardDialogDismissClick implements View.OnClickListener {
    public final RewardCompleteDialog owner;

    public RewardDialogDismissClick(RewardCompleteDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses before reporting the click. No event of its own is sent beyond auto-tracking.
        owner.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
