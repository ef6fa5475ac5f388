/*
 * Two favor requests post a parameter map through MaterialApi, apply the owner's transformer from
 * VideoUtils and route results to the matching response consumer. Network errors print the stack
 * trace and, when a callback is present, show a retry message from resources.
 */
package app.favor.request;

import androidx.lifecycle.LifecycleOwner;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.FavorMaterialResult;

import app.core.VideoUtils;
import app.network.service.MaterialApi;
import app.core.net.ServiceFactory;

import io.reactivex.internal.functions.Functions;

import java.util.Map;

public class FavorRequests {

	public static void requestBooleanResult(LifecycleOwner owner, Map<String, String> params, BooleanResultCallback callback) {
        // A failed request is printed and, as a failed response, shown as a toast.
        ServiceFactory.INSTANCE.create(MaterialApi.class).postCollectFocus(params)
                .compose(VideoUtils.toRxTransformer(owner))
                .subscribe(new BooleanResponseConsumer(callback), throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) {
                        VideoUtils.showToastRes(VideoUtils.appContext, R.string.network_error_try_again);
                    }
                }, Functions.EMPTY_ACTION, Functions.emptyConsumer()).isDisposed();
    }

    public static void requestFavorList(LifecycleOwner owner, Map<String, String> params, FavorListResultCallback callback) {
        // Same pipeline as requestBooleanResult, but against postCollect; the empty action and
        // consumer leave completion and subscription unhandled, and the returned Disposable is not
        // kept, so callers have no handle to cancel the request.
        ServiceFactory.INSTANCE.create(MaterialApi.class).postCollect(params)
                .compose(VideoUtils.toRxTransformer(owner))
                .subscribe(new FavorListResponseConsumer(callback), throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) {
                        VideoUtils.showToastRes(VideoUtils.appContext, R.string.network_error_try_again);
                    }
                }, Functions.EMPTY_ACTION, Functions.emptyConsumer()).isDisposed();
    }

	/**
	 * It has only a default method, so it is not a functional interface; implement it with a class
	 * rather than a lambda, and an onResult that is not overridden does nothing.
	 */
	public interface BooleanResultCallback {
		default void onResult(BaseObjModel<Boolean> resp) {}
	}

	public interface FavorListResultCallback {
		default void onResult(BaseObjModel<FavorMaterialResult> resp) {}
	}

}
