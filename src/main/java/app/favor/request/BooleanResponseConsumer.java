/*
 * Handles a boolean-result response from FavorRequests: it logs the message, sends the user to the
 * login route when the server asks for it, passes successful models to the callback, and toasts
 * the message on failure.
 */
package app.favor.request;

import app.core.VideoUtils;
import app.log.DebugLog;
import app.route.ActivityRouteBuilder;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.route.VersaRouter;

import io.reactivex.functions.Consumer;

public final class BooleanResponseConsumer implements Consumer {

    public final FavorRequests.BooleanResultCallback callback;

    @Override
    public final void accept(Object it) {
        FavorRequests.BooleanResultCallback callback = this.callback;
        BaseObjModel model = (BaseObjModel)it;
        DebugLog.log(model.responseMsg);
        // A login redirect ends handling, and the callback is not called.
        if (model.isNeedLogin()) {
            ActivityRouteBuilder route = VersaRouter.getInstance().buildRoute("/activity/login");
            route.addFlags(872415232);
            route.start(0);
        } else {
            if (model.success()) {
                if (callback != null)
                    callback.onResult(model);

            } else {
                // The failure toast is shown only when a callback was given.
                if (callback != null) {
                    VideoUtils.showToast(VideoUtils.appContext, model.responseMsg);
                }

            }
        }
    }

    public BooleanResponseConsumer(FavorRequests.BooleanResultCallback callback) {
        this.callback = callback;
    }
}
