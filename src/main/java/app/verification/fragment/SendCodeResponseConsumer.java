/*
 * Handles the reply to a send-code request for WaitCodeFragment. A successful reply starts the
 * fragment's countdown timer and makes the title view unclickable. Any other reply shows the
 * server's responseMsg as a toast.
 */
package app.verification.fragment;

import android.os.CountDownTimer;

import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.verification.fragment.WaitCodeFragment;

import app.material.toast.ToastUtil;

import io.reactivex.functions.Consumer;

public final class SendCodeResponseConsumer implements Consumer<BaseObjModel<?>> {
    public final WaitCodeFragment fragment;

    public SendCodeResponseConsumer(WaitCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(BaseObjModel<?> it) {
        WaitCodeFragment fragment = this.fragment;
        BaseModel model = it;
        if (model.success()) {
            CountDownTimer countDownTimer = fragment.mTimer;
            // If the fragment has no timer yet, a successful reply changes nothing on screen and
            // the title view stays clickable.
            if (countDownTimer != null) {
                countDownTimer.start();
                // Resending stays disabled while the countdown runs.
                fragment.binding.titleView.setClickable(false);
            }
        } else {
            ToastUtil.showToast(model.responseMsg);
        }
    }

}
