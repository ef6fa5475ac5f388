/*
 * Click listener that closes the loading dialog fragment it was built with, then reports the click
 * to Sensors Data auto-tracking; every click dismisses, and no condition is checked.
 */
package app.dialog.loading;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.base.dialog.LoadingDialogFragment;

public final class DismissClickListener implements View.OnClickListener {
    public final LoadingDialogFragment dialog;

    public DismissClickListener(LoadingDialogFragment loadingDialogFragment) {
        this.dialog = loadingDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
