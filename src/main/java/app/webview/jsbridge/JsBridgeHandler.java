package app.webview.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * A bridge namespace served by named handlers: each call runs handleCall on the UI thread, and
 * respond answers the page's callback.
 */
public abstract class JsBridgeHandler extends Logger {

    @NonNull
    public abstract String getHandlerName();

    @NonNull
    public abstract String[] getMethodNames();

    public abstract void handleCall(@NonNull String action, @Nullable JSONObject data, @Nullable String callbackId);

    /** The host of the handler is gone, so calls are no longer served. */
    public abstract boolean isFinished();

    public abstract void release();

    @NonNull
    @Override
    public String getName() {
        return getHandlerName();
    }

    @NonNull
    @Override
    public String[] getSupportedMethods() {
        return getMethodNames();
    }

    @Override
    public void invokeMethod(@NonNull final String method, @Nullable final JSONObject data,
                             @Nullable final String callbackId) {
        post(new Runnable() {
            @Override
            public void run() {
                handleCall(method, data, callbackId);
            }
        });
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed() || isFinished();
    }

    @Override
    public void onDestroy() {
        release();
    }

    public void post(@NonNull Runnable task) {
        runOnUiThread(task);
    }

    public void respond(@Nullable String callbackId, Object... values) {
        sendCallback(callbackId, values);
    }
}
