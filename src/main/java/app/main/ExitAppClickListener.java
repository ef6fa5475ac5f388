/*
 * Click handler for the read-only policy's cancel button: it dismisses the popup, finishes the
 * host activity after its transition and then kills the app's own process, so declining ends the
 * app instead of continuing.
 */
package app.main;

import android.view.View;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class ExitAppClickListener implements View.OnClickListener {
    public final PopupWindow popupWindow;

    public final ReadOnlyPolicyPopup policyPopup;

    @Override
    public final void onClick(View v) {
        popupWindow.dismiss();
        policyPopup.activity.finishAfterTransition();
        android.os.Process.killProcess(android.os.Process.myPid());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public ExitAppClickListener(PopupWindow popupWindow, ReadOnlyPolicyPopup policyPopup) {
        super();
        this.popupWindow = popupWindow;
        this.policyPopup = policyPopup;
    }

}
