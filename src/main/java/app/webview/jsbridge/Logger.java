package app.webview.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bilibili.app.comm.bh.BiliWebView;
import com.bilibili.common.webview.js.JsBridgeException;

/**
 * One namespace of the page's "biliInject" bridge. The dispatcher hands it each call of its
 * namespace; answers go back to the page through the context's callback script, on the UI thread.
 */
public abstract class Logger {

    @Nullable
    public JsBridgeContext context;

    @NonNull
    public abstract String getName();

    @NonNull
    public abstract String[] getSupportedMethods();

    public abstract void invokeMethod(@NonNull String method, @Nullable JSONObject data,
                                      @Nullable String callbackId) throws JsBridgeException;

    public abstract void onDestroy();

    /** True once the web container is gone. */
    public boolean isDestroyed() {
        JsBridgeContext context = this.context;
        return context == null || context.destroyed || context.webView == null;
    }

    /** Runs the task on the UI thread, unless this bridge is destroyed by then. */
    public void runOnUiThread(@NonNull Runnable task) {
        JsBridgeContext context = this.context;
        BiliWebView webView = context == null ? null : context.webView;
        if (webView != null) {
            webView.post(new UiThreadRunnable(this, task));
        }
    }

    /**
     * Calls the page's callback script with the callback id and the given values, e.g.
     * window.biliInject.biliCallbackReceived("7", "ok", {...}).
     */
    public void sendCallback(@Nullable String callbackId, Object... values) {
        JsBridgeContext context = this.context;
        if (context == null || callbackId == null) {
            return;
        }
        StringBuilder script = new StringBuilder(context.callbackScript).append('(')
                .append(JSON.toJSONString(callbackId));
        for (Object value : values) {
            script.append(',').append(JSON.toJSONString(value));
        }
        script.append(')');
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BiliWebView webView = context.webView;
                if (webView != null) {
                    webView.evaluateJavascript2(script.toString(), null);
                }
            }
        });
    }
}
