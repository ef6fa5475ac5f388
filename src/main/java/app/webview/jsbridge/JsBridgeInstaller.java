/*
 * Builds one context, plus a registry and a dispatcher that share it, then exposes the dispatcher
 * to page script under a fixed interface name.
 */
package app.webview.jsbridge;

import androidx.annotation.NonNull;

import com.bilibili.app.comm.bh.BiliWebView;

public final class JsBridgeInstaller {
    public JsBridgeContext context;
    public JsBridgeDispatcher dispatcher;
    public JsBridgeRegistry registry;

    public JsBridgeInstaller(@NonNull BiliWebView webView) {
        this.context = new JsBridgeContext(webView, "biliInject", "window.biliInject.biliCallbackReceived");
        this.registry = new JsBridgeRegistry(this.context);
        this.dispatcher = new JsBridgeDispatcher(this.context, this.registry);
        // Removing first replaces any earlier object under that name.
        webView.removeJavascriptInterface("biliInject");
        webView.addJavascriptInterface(this.dispatcher, "biliInject");
    }
}
