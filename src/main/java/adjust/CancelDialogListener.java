/*
 * A shared, stateless dialog button handler that cancels the dialog and then reports the button
 * press.
 */
package adjust;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
