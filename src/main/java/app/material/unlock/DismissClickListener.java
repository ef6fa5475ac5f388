/*
 * Click listener that dismisses the enter-active-code dialog and then reports the click to the
 * analytics auto-track helper.
 */
package app.material.unlock;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.fragment.album.unlock.EnterActiveCodeDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements View.OnClickListener {

    public final EnterActiveCodeDialog dialog;

    public DismissClickListener(EnterActiveCodeDialog enterActiveCodeDialog) {
        this.dialog = enterActiveCodeDialog;
    }

    @Override
    public final void onClick(View view) {
        EnterActiveCodeDialog enterActiveCodeDialog = this.dialog;
        // Throws if the dialog reference is null, before dismiss is attempted.
        Intrinsics.checkNotNullParameter(enterActiveCodeDialog, "");
        enterActiveCodeDialog.dismiss();
        // Tracking runs only after dismiss returns.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
