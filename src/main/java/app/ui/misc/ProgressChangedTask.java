/*
 * Task that forwards a load progress value to the web view's load listener through
 * onProgressChanged2. The WebView and progress are fixed at construction, but the listener is
 * fetched only when the task runs; if none is set then, the update is dropped.
 */
package app.ui.misc;

import android.webkit.WebView;

import com.eltator.vanilla.widget.VersaWebView;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressChangedTask implements Runnable {

	public final VersaWebView versaWebView;
	public final WebView webView;
	public final int progress;

	@Override
	public final void run() {
		final VersaWebView view = this.versaWebView;
		WebView webView = this.webView;
		int progress = this.progress;
		Intrinsics.checkNotNullParameter(view, "this$0");
		VersaWebView.VersaWebLoadListener listener = view.getLoadListener();
		if (listener != null) {
			listener.onProgressChanged2(webView, progress);
		}
	}

	public ProgressChangedTask(VersaWebView versaWebView, WebView webView, int progress) {
		this.versaWebView = versaWebView;
		this.webView = webView;
		this.progress = progress;
	}
}
