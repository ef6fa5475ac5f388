/*
 * Starts cache clearing from LoginActivity. It launches the view model's clearCache on the IO
 * dispatcher within the view model's scope and records the launched job in the view model's job
 * list.
 */
package app.login.qq;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.LoginActivity;
import com.eltator.vanilla.activity.sign.viewmodel.LoginAndSettingsViewModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;

public final class ClearCacheClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public ClearCacheClickListener(LoginActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = this.activity;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        LoginAndSettingsViewModel viewModel = loginActivity.getViewModel();
        // The IO dispatcher keeps the clearing off the main thread. Adding the returned Job to
        // jobs keeps a handle on it inside the view model, and viewModelScope cancels it when the
        // view model is cleared.
        viewModel.jobs.add(BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> viewModel.clearCache(continuation)));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
