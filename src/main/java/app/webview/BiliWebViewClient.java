package app.webview;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import app.webview.callback.WebCallbackMarker;

import com.bilibili.app.comm.bh.BiliWebView;
import com.bilibili.app.comm.bh.BiliWebViewImpl;

public class BiliWebViewClient {
	public boolean shouldOverrideRequest(BiliWebView webView, WebCallbackMarker webCallbackMarker) {
		// The marker must be a BiliWebViewImpl.WebRequestAdapter, or the cast throws. A null request
		// passes the string "null" on, not null.
		BiliWebViewImpl.WebRequestAdapter wrapper = (BiliWebViewImpl.WebRequestAdapter) webCallbackMarker;
		WebResourceRequest request = wrapper.request;
		Uri url;
		if (request != null) {
			url = request.getUrl();
		} else {
			url = null;
		}

		return this.shouldOverrideUrl(webView, String.valueOf(url));
	}

	/**
	 * Returns false for every URL. Subclasses override it.
	 */
	public boolean shouldOverrideUrl(BiliWebView webView, String url) {
		return false;
	}
}
