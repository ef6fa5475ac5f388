/*
 * Adapts an RxJava Observer to two callbacks for responses that extend BaseModel. onNext checks
 * each response's success() and calls onSuccess, or onFailure with the response's own message and
 * code. onError turns the exception into a localized message and calls onFailure with a null code.
 * Subscription and completion are ignored, so no Disposable is kept.
 */
package app.net.callback;

import androidx.annotation.Nullable;

import app.core.VideoUtils;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.net.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 类：自定义结果观察者
 */
public abstract class BaseObserver<T extends BaseModel> implements Observer<Object> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(@Nullable String msg, @Nullable String code, Throwable e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object o) {
        T t = (T) o;
        if (t.success()) {
            onSuccess(t);
        } else {
            // A null Throwable marks a failure the server reported, as opposed to a transport
            // error.
            onFailure(t.responseMsg, t.responseCode, null);
        }

    }

    @Override
    public void onError(Throwable e) {
        String errMsg = e.getMessage();
        // Order matters: the host, timeout and MalformedJsonException types are all IOExceptions,
        // so they must be tested before the generic IOException branch. Other errors keep
        // getMessage(), which may be null.
        if (e instanceof UnknownHostException) {
            errMsg = VideoUtils.getAppContext().getString(R.string.lib_un_connect);
        } else if (e instanceof ConnectTimeoutException) {
            errMsg = VideoUtils.getAppContext().getString(R.string.lib_connect_timeout);
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            errMsg = VideoUtils.getAppContext().getString(R.string.lib_parse_error);
        } else if (e instanceof IOException) {
            errMsg = VideoUtils.getAppContext().getString(R.string.lib_network_error);
        }
        onFailure(errMsg, null, e);
    }

    @Override
    public void onComplete() {
    }
}
