/*
 * Declares the operations a web view implementation exposes: script bridges, scroll metrics, page
 * state, settings, callbacks and access to the underlying view. Most names follow Android's
 * WebView. Callback setters take this package's own client, listener and interceptor types rather
 * than the platform ones.
 */
package app.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.webview.callback.WebDownloadListener;
import app.webview.callback.WebValueCallback;
import app.webview.callback.WebViewClientHandler;
import app.webview.callback.WebViewGestureListener;

import com.bilibili.app.comm.bh.BiliWebView;

public interface WebViewProxy {
	void addJavascriptInterface(Object object, String name);

	void removeJavascriptInterface(String name);

	/**
	 * Returns hit test data in the BiliWebView result type.
	 */
	BiliWebView.BiliHitTestResult getBiliHitTestResult();

	int computeHorizontalScrollExtent();

	int computeHorizontalScrollOffset();

	int computeHorizontalScrollRange();

	int computeVerticalScrollExtent();

	int computeVerticalScrollOffset();

	int computeVerticalScrollRange();

	int getContentHeight();

	Bitmap getFavicon();

	float getScale();

	/**
	 * Returns the settings inside a WebSettingsWrapper, whereas getWebSettings returns an untyped
	 * object.
	 */
	WebSettingsWrapper getBiliWebSettings();

	Object getWebSettings();

	String getTitle();

	String getOriginalUrl();

	String getUrl();

	int getProgress();

	void setDownloadListener(WebDownloadListener listener);

	/**
	 * Marked for API 19 and up, the level at which WebView gained evaluateJavascript; the result
	 * arrives through the callback.
	 */
	@TargetApi(19)
	void evaluateJavascript2(String script, WebValueCallback<String> callback);

	void loadUrl(String url);

	void setHorizontalScrollBarEnabled(boolean enabled);

	void setHorizontalTrackDrawable(Drawable drawable);

	void setInitialScale(int scale);

	void setLayerType(int layerType, Paint paint);

	void setVerticalScrollBarEnabled(boolean enabled);

	void setVerticalTrackDrawable(Drawable drawable);

	/**
	 * Takes a FileChooserCompat rather than the platform WebChromeClient.
	 */
	void setWebChromeClient(FileChooserCompat client);

	void setWebViewCallbackClient(WebViewGestureListener listener);

	void setWebViewClient(BiliWebViewClient client);

	void setWebViewInterceptor(WebViewClientHandler interceptor);

	void setWebBehaviorObserver(WebBehaviorObserver observer);

	int getWebScrollX();

	int getWebScrollY();

	/**
	 * Returns the View that actually renders the page, for callers that need it as a plain view.
	 */
	View getInnerView();

	void setDebuggable(boolean debuggable);

	/**
	 * Takes the BiliWebView instance this proxy is used with.
	 */
	void setBiliWebView(BiliWebView webView);
}
