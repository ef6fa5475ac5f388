package app.template.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.databinding.LayoutEnterUnlockCodeBinding;
import com.eltator.vanilla.template.pop.TemplateModeDialog$createView$3$1;

import app.util.CoroutineHelpers;

import j.a.b1;

public final class UnlockCodeClickListener implements View.OnClickListener {
    public final LayoutEnterUnlockCodeBinding binding;
    public final TemplateModeDialog dialog;

    public UnlockCodeClickListener(LayoutEnterUnlockCodeBinding layoutEnterUnlockCodeBinding, TemplateModeDialog templateModeDialog) {
        this.binding = layoutEnterUnlockCodeBinding;
        this.dialog = templateModeDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LayoutEnterUnlockCodeBinding binding = this.binding;
        TemplateModeDialog dialog = this.dialog;
        // Starts the unlock-code coroutine with the binding and dialog. The click is tracked at
        // once, without waiting for the coroutine to finish.
        CoroutineHelpers.launchCoroutine(b1.a, null, null, new TemplateModeDialog$createView$3$1(binding, dialog, null), 3, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
