/*
 * Shared state of one bridge: the web view, script namespace and callback script, and a destroyed
 * flag that the dispatcher checks before each message.
 */
package app.webview.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bilibili.app.comm.bh.BiliWebView;

/**
 * JsBridge 的上下文
 */
public final class JsBridgeContext {

    @Nullable
    public BiliWebView webView;

    @NonNull
    public final String namespace;

    @NonNull
    public final String callbackScript;

    /**
     * Volatile so a write is seen by postMessage calls arriving on the bridge thread.
     */
    public volatile boolean destroyed = false;

    public JsBridgeContext(@NonNull BiliWebView webView, @NonNull String namespace, @NonNull
            String callbackScript) {
        this.webView = webView;
        this.namespace = namespace;
        this.callbackScript = callbackScript;
    }
}
