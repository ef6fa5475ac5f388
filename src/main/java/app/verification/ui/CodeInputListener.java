/*
 * When the code input on WaitCodeActivity is complete, builds a registration request from the
 * activity's phone number and the code. It sends the request through LoginApi and lets
 * LoginResultSubscriber handle the reply.
 */
package app.verification.ui;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.eltator.vanilla.activity.verification.WaitCodeActivity;
import com.eltator.vanilla.net.model.sign.UserRegister;

import app.core.VideoUtils;
import app.core.net.ServiceFactory;
import app.network.service.LoginApi;

import java.util.HashMap;

public class CodeInputListener implements VerificationCodeInput.Listener {
    public final WaitCodeActivity activity;

    public CodeInputListener(WaitCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String code) {
        // Only the phone number and the code vary per call. The other UserRegister fields are
        // fixed literals, three of them empty strings.
        UserRegister userRegister = new UserRegister(3, "", "", "", activity.phoneNumber, 1, code);

        LoginApi loginApi = ServiceFactory.instance.create(LoginApi.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", userRegister.getChannel());
        params.put("headPortrait", userRegister.getHeadPortrait());
        params.put("nickName", userRegister.getNickname());
        params.put("openId", userRegister.getOpenId());
        params.put("phone", userRegister.getPhone());
        params.put("registerSource", userRegister.getRegisterSource());
        params.put("verifyCode", userRegister.getVerifyCode());
        // Before subscribing, the stream is composed with VideoUtils.bindToLifecycle for this
        // activity. The activity is passed twice, once for each of the subscriber's two roles.
        loginApi.userRegisterObservable(params)
                .compose(VideoUtils.bindToLifecycle(activity))
                .subscribe(new LoginResultSubscriber(activity, activity));
    }
}
