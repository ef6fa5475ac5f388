/*
 * Captures a web resource error so that it can be reported to VersaWebView's load listener later,
 * on whatever queue or thread runs it.
 */
package app.ui.misc;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.eltator.vanilla.widget.VersaWebView;

public final class PageErrorRunnable implements Runnable {
    public final WebView webView;
    public final VersaWebView nativeView;
    public final WebResourceRequest request;
    public final WebResourceError error;

    public PageErrorRunnable(VersaWebView nativeView, WebView webView, WebResourceRequest request, WebResourceError error) {
        this.nativeView = nativeView;
        this.webView = webView;
        this.request = request;
        this.error = error;
    }

    @Override
    public final void run() {
        WebView webView = this.webView;
        VersaWebView versaWebView = this.nativeView;
        WebResourceRequest webResourceRequest = this.request;
        WebResourceError webResourceError = this.error;
        // The listener is looked up when this runs, not when it is built, so one set or cleared in
        // between is the one that counts; with none, the error is dropped.
        VersaWebView.VersaWebLoadListener versaWebLoadListener = versaWebView.getLoadListener();
        if (versaWebLoadListener != null) {
            versaWebLoadListener.onReceivedError2(webView, webResourceRequest, webResourceError);
        }
    }
}
