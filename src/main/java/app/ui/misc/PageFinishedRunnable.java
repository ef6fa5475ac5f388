/*
 * Holds a page URL and favicon so that a later run can hand them, with the WebView, to
 * VersaWebView's load listener.
 */
package app.ui.misc;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.eltator.vanilla.widget.VersaWebView;

public final class PageFinishedRunnable implements Runnable {
    public final WebView webView;
    public final VersaWebView nativeView;
    public final String url;
    public final Bitmap favicon;

    public PageFinishedRunnable(VersaWebView nativeView, WebView webView, String url, Bitmap favicon) {
        this.nativeView = nativeView;
        this.webView = webView;
        this.url = url;
        this.favicon = favicon;
    }

    @Override
    public final void run() {
        WebView webView = this.webView;
        VersaWebView versaWebView = this.nativeView;
        String str = this.url;
        Bitmap bitmap = this.favicon;
        // Calls onPageStarted2 on whichever listener is set at run time; with none set nothing
        // happens, and a null favicon is passed through as is.
        VersaWebView.VersaWebLoadListener versaWebLoadListener = versaWebView.getLoadListener();
        if (versaWebLoadListener != null) {
            versaWebLoadListener.onPageStarted2(webView, str, bitmap);
        }
    }
}
