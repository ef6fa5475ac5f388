/*
 * Task that forwards a finished page load, with the WebView and URL captured when it was created,
 * to the web view's load listener. The listener is looked up only when the task runs, so the
 * listener set at that moment is the one called, and with none set nothing happens.
 */
package app.ui.misc;

import android.webkit.WebView;

import com.eltator.vanilla.widget.VersaWebView;

import kotlin.jvm.internal.Intrinsics;

public final class PageFinishedTask implements Runnable {

	public final VersaWebView versaWebView;
	public final WebView webView;
	public final String url;

	@Override
	public final void run() {
		final VersaWebView view = this.versaWebView;
		WebView webView = this.webView;
		String url = this.url;
		Intrinsics.checkNotNullParameter(view, "this$0");
		VersaWebView.VersaWebLoadListener listener = view.getLoadListener();
		if (listener != null) {
			listener.onPageFinished2(webView, url);
		}
	}

	public PageFinishedTask(VersaWebView versaWebView, WebView webView, String url) {
		this.versaWebView = versaWebView;
		this.webView = webView;
		this.url = url;
	}
}
