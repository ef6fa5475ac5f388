/*
 * Handles the server reply to a registration request from the code screen. A reply with a result
 * saves the user info in a main-thread coroutine and closes WaitCodeActivity. When the result
 * marks a fresh registration, it first routes to the user-info screen. A failed request shows a
 * fixed toast, clears the code boxes for another try and logs the error code.
 */
package app.verification.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.verification.WaitCodeActivity;
import com.eltator.vanilla.activity.verification.WaitCodeActivityKtxKt;
import com.eltator.vanilla.net.model.sign.LoginResult;
import com.eltator.vanilla.route.VersaRouter;

import app.log.AppLog;
import app.net.callback.BaseObserver;
import app.route.ActivityRouteBuilder;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import java.io.Serializable;

public class LoginResultSubscriber extends BaseObserver {
    public final WaitCodeActivity waitCodeActivity;
    public final Activity activity;

    public LoginResultSubscriber(WaitCodeActivity waitCodeActivity, Activity activity) {
        this.waitCodeActivity = waitCodeActivity;
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseModel baseModel) {
        // The cast assumes the reply wraps a LoginResult. A null result returns here without
        // saving anything or closing the activity.
        BaseObjModel<LoginResult> result = (BaseObjModel<LoginResult>) baseModel;
        LoginResult object = result.getResult();
        if(object == null) return;

        // A value of 1 opens the user-info route first. Any other value goes straight to saving
        // and closing.
        if(object.getLoginOrRegister() == 1) {
            //是新注册用户
            ActivityRouteBuilder builder = VersaRouter.getInstance().buildRoute("/activity/userInfo");
            builder.from(activity);
            builder.withSerializable("login_result", (Serializable) result.getResult());
            // CLEAR_TOP together with SINGLE_TOP reuses an existing user-info activity in the task
            // instead of stacking a new copy.
            builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.withBoolean("fromRegister", true);
            builder.start(0);
        }

        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> WaitCodeActivityKtxKt.saveUserInfo(object, continuation));
        waitCodeActivity.finishAfterTransition();
    }

    @Override
    public void onFailure( String code,  String msg,  Throwable e) {
        Toast.makeText(waitCodeActivity.getApplicationContext(), "验证码输入错误", Toast.LENGTH_SHORT).show();
        WaitCodeActivity.resetCodeInputs(waitCodeActivity);
        AppLog.error("WaitCodeActivity", code);
    }
}
