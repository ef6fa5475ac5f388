/*
 * Saves the profile edited in SetUserInfoActivity. It copies the nickname field into the
 * activity's login result, launches the view model's updateInfo with that result, and then closes
 * the activity. The binding is captured at construction rather than read from the activity.
 */
package app.login.qq;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.SetUserInfoActivity;
import com.eltator.vanilla.activity.sign.viewmodel.SetUserInfoViewModel;
import com.eltator.vanilla.databinding.ActivitySetuserBinding;
import com.eltator.vanilla.net.model.sign.LoginResult;

import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

public final class SaveUserInfoClickListener implements View.OnClickListener {
    public final SetUserInfoActivity activity;
    public final ActivitySetuserBinding binding;

    public SaveUserInfoClickListener(SetUserInfoActivity setUserInfoActivity, ActivitySetuserBinding activitySetuserBinding) {
        this.activity = setUserInfoActivity;
        this.binding = activitySetuserBinding;
    }

    @Override
    public final void onClick(View view) {
        SetUserInfoActivity setUserInfoActivity = this.activity;
        ActivitySetuserBinding activitySetuserBinding = this.binding;
        Intrinsics.checkNotNullParameter(setUserInfoActivity, "this$0");
        Intrinsics.checkNotNullParameter(activitySetuserBinding, "$binding");
        LoginResult loginResult = setUserInfoActivity.loginResult;
        // A null result skips the copy, and the nickname text is stored as typed, without
        // trimming.
        if (loginResult != null) {
            Intrinsics.checkNotNull(loginResult);
            loginResult.setNickname(activitySetuserBinding.nicknameInput.getText().toString());
        }
        SetUserInfoViewModel viewModel = setUserInfoActivity.getViewModel();
        // Read again after the copy, so updateInfo receives the same object that now carries the
        // new nickname.
        LoginResult loginResult2 = setUserInfoActivity.loginResult;
        Objects.requireNonNull(viewModel);
        if (loginResult2 != null) {
            // The coroutine runs in the view model's scope, so it is not tied to the activity that
            // finishes just below.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> viewModel.updateInfo(loginResult2, continuation));
        }
        // Finishing happens whether or not an update was launched, including when the result is
        // null.
        setUserInfoActivity.finishAfterTransition();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
