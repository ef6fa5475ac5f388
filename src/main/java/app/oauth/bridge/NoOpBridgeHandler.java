/*
 * Web client that returns false from both override hooks, so it never takes over a URL or a
 * request.
 */
package app.oauth.bridge;

import com.bilibili.app.comm.bh.BiliWebView;

import app.webview.BiliWebViewClient;
import app.webview.callback.WebCallbackMarker;

/**
 * no operations
 */
public final class NoOpBridgeHandler extends BiliWebViewClient {

    @Override
    public boolean shouldOverrideUrl(BiliWebView webView, String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideRequest(BiliWebView root, WebCallbackMarker marker) {
        return false;
    }

}
