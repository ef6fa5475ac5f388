/*
 * Click handler that submits an unlock code. It launches a coroutine in GlobalScope that runs
 * submitUnlockCode with the code-entry binding and the unlock dialog. It then reports the click to
 * analytics straight away, without waiting for the submission.
 */
package app.template.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.databinding.LayoutEnterUnlockCodeBinding;
import com.eltator.vanilla.template.pop.UnlockCodeSubmitKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class UnlockCodeClickListener implements View.OnClickListener {
    public final LayoutEnterUnlockCodeBinding binding;
    public final TemplateUnlockDialog dialog;

    public UnlockCodeClickListener(LayoutEnterUnlockCodeBinding layoutEnterUnlockCodeBinding, TemplateUnlockDialog templateUnlockDialog) {
        this.binding = layoutEnterUnlockCodeBinding;
        this.dialog = templateUnlockDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LayoutEnterUnlockCodeBinding binding = this.binding;
        TemplateUnlockDialog dialog = this.dialog;
        // GlobalScope is not tied to the dialog, so dismissing the dialog does not cancel the
        // submission. EmptyCoroutineContext adds no dispatcher, so the coroutine runs on
        // Dispatchers.Default, and DEFAULT start schedules it at once.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> UnlockCodeSubmitKt.submitUnlockCode(binding, dialog, continuation));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
