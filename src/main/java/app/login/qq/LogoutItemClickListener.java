/*
 * Press handler for the logout item in LoginActivity. It launches the view model's logOut in the
 * view model's coroutine scope and keeps the returned job in its jobs list.
 */
package app.login.qq;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.eltator.vanilla.activity.sign.LoginActivity;
import com.eltator.vanilla.activity.sign.viewmodel.LoginAndSettingsViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.core.common.util.ui.touch.PressFeedbackListener;

public final class LogoutItemClickListener extends PressFeedbackListener {
    public final LoginActivity activity;

    public LogoutItemClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void performPress(View view) {
        LoginActivity loginActivity = this.activity;
        LoginAndSettingsViewModel viewModel = loginActivity.getViewModel();
        // EmptyCoroutineContext adds nothing, so the scope's own main dispatcher is used, unlike
        // the IO dispatcher chosen for clearing the cache.
        viewModel.jobs.add(BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> viewModel.logOut(continuation)));
    }
}
