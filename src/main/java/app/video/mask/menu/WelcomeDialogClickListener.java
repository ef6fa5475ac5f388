/*
 * Click listener that closes the custom mode welcome dialog and then reports the click to the
 * analytics auto-track helper.
 */
package app.video.mask.menu;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.mask.CustomModeWelcomeDialog;

public final class WelcomeDialogClickListener implements View.OnClickListener {
    public final CustomModeWelcomeDialog dialog;

    public WelcomeDialogClickListener(CustomModeWelcomeDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CustomModeWelcomeDialog customModeWelcomeDialog = this.dialog;
        // The dialog is closed before tracking, so the click is still recorded after the dialog is
        // gone.
        customModeWelcomeDialog.closeDialog();
        // The clicked view goes to the tracker so the event is tied to that view.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
