/*
 * Subclasses the platform WebView to serve as a WebViewProxy, passing URL loads, page events and
 * resource requests through app-level hooks before the platform handles them. A single-argument
 * loadUrl first notifies the optional behavior observer, then lets the optional interceptor claim
 * the URL, and only then loads and reports it to the analytics helper. While a
 * WebViewGestureListener is set, the scroll, touch and invalidate overrides hand their work to it
 * instead of the base class. The setters for the chrome and page clients wrap the app's client
 * types in anonymous platform clients, and each callback hands the wrapper stored by
 * setBiliWebView to the interceptor or page client, so that setter is expected to run first. Debug
 * logging uses static BhLog fields that every instance shares, including an on-screen log overlay
 * that onSizeChanged adds or removes.
 */
package com.bilibili.app.comm.bh;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bilibili.app.comm.bh.utils.WebConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.util.store.AppContext;
import app.util.StringHelpers;
import app.webview.BhLog;
import app.webview.BiliWebViewClient;
import app.webview.FileChooserCompat;
import app.webview.WebBehaviorObserver;
import app.webview.WebSettingsWrapper;
import app.webview.WebViewProxy;
import app.webview.callback.ResourceResponse;
import app.webview.callback.WebCallbackMarker;
import app.webview.callback.WebDownloadListener;
import app.webview.callback.WebValueCallback;
import app.webview.callback.WebViewClientHandler;
import app.webview.callback.WebViewGestureListener;
import app.webview.monitor.JsEvaluateContinuation;
import app.webview.monitor.StreamToStringCallable;
import app.webview.monitor.WebViewMonitor;

import bolts.Task;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

/**
 * {@link WebViewProxy} backed by the system {@link WebView}.
 */
public final class BiliWebViewImpl extends WebView implements WebViewProxy {

    /**
     * Read by the single-argument loadUrl and by both shouldInterceptRequest callbacks;
     * setInterceptor only stores it, while setWebViewInterceptor also reinstalls the page client.
     */
    private WebViewClientHandler interceptor;
    /**
     * Given the URL on every loadUrl call and dropped by destroy, so a destroyed view no longer
     * reports loads.
     */
    private WebBehaviorObserver behaviorObserver;

    /**
     * Last non-null client passed to setWebViewClient(BiliWebViewClient), reused when
     * setWebViewInterceptor has to reinstall a page client.
     */
    private BiliWebViewClient clientDelegate;
    /**
     * While non-null, this listener takes over scroll, touch and invalidate handling and the base
     * class versions are skipped.
     */
    private WebViewGestureListener callbackClient;
    /**
     * Wrapper handed to the interceptor and the page client in callbacks; it stays null until
     * setBiliWebView is called.
     */
    private BiliWebView biliWebView;

    public BiliWebViewImpl(Context context) {
        super(context);
    }

    /**
     * Returns the field as it is, with no null check despite the name, so callers get null if
     * setBiliWebView has not run yet.
     */
    public static final BiliWebView requireBiliWebView(BiliWebViewImpl webView) {
        return webView.biliWebView;
    }

    /**
     * Returns the stored wrapper, not this view.
     */
    public WebViewProxy getWebView() {
        return biliWebView;
    }

    /**
     * Notifies the observer first, then asks the interceptor; a true answer means the interceptor
     * took the URL and nothing is loaded. For example, an interceptor that returns true for a URL
     * stops both the page load and the analytics report for it.
     */
    @Override
    public void loadUrl(String url) {
        if (behaviorObserver != null) {
            behaviorObserver.onBehavior(url);
        }

        // Stays false when no interceptor is set, so the URL then always loads.
        boolean r = false;

        if (interceptor != null) {
            r = interceptor.shouldOverrideUrlLoading(requireBiliWebView(this), url);
        }

        if (!r) {
            trackLoadUrl(url);
        }
    }

    @Override
    public void setWebViewCallbackClient(WebViewGestureListener client) {
        this.callbackClient = client;
    }

    @Override
    public boolean canGoBack() {
        return super.canGoBack();
    }

    /**
     * Unlike the single-argument overload, this one skips the interceptor and the analytics
     * report, and it loads before it notifies the observer.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (behaviorObserver != null) {
            behaviorObserver.onBehavior(url);
        }
    }

    /**
     * A new wrapper is built around the platform hit test result on each call.
     */
    @Override
    public BiliWebView.BiliHitTestResult getBiliHitTestResult() {
        WebView.HitTestResult result = super.getHitTestResult();
        return new BiliWebView.BiliHitTestResult(result);
    }


    /**
     * BhLog.logEnabled is static, so this switches debug logging for every instance at once.
     */
    @Override
    public void setDebuggable(boolean debuggable) {
        BhLog.logEnabled = debuggable;
    }

    public boolean isDebugEnabled() {
        return BhLog.logEnabled;
    }


    /**
     * Keeps the shared log overlay in step with the static logging flag whenever this view is
     * resized; the early return skips all work when logging is off and no overlay reference is
     * left to clear.
     */
    @Override
    @SuppressLint("VisibleForTests")
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (!isDebugEnabled() && BhLog.logView == null) {
            return;
        }

        // Logging on: an overlay is created only when no live one exists and this view sits
        // directly in a FrameLayout, so at most one overlay is shared across instances.
        if (BhLog.logEnabled) {
            WeakReference<TextView> importantTextObj = BhLog.logView;
            boolean f = importantTextObj == null || importantTextObj.get() == null;
            if (f) {
                ViewParent parent = getParent();
                if (parent != null && parent instanceof FrameLayout) {
                    TextView view = new TextView(getContext());
                    view.setMovementMethod(ScrollingMovementMethod.getInstance());
                    view.setVerticalScrollBarEnabled(true);
                    view.setTextSize(10f);
                    // Translucent white background with black text, so the page stays partly
                    // visible behind the log.
                    view.setBackgroundColor(0xafffffff);
                    view.setTextColor(0xff000000);
                    view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    view.setSingleLine(false);
                    // Shows the buffer as it is at creation time; later log lines depend on BhLog
                    // updating the view.
                    view.setText(BhLog.logBuffer);
                    view.setPadding(3, 3, 3, 3);
                    // Sized from the current view size and pinned to the bottom-start corner; a
                    // 1080x1920 view gets an overlay of 864x960 pixels (1080*4/5 by 1920/2).
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getWidth() * 4 / 5, getHeight() / 2, Gravity.START | Gravity.BOTTOM);
                    FrameLayout frameLayout = (FrameLayout) parent;
                    frameLayout.addView(view, lp);
                    // A weak reference, so the static field does not keep the TextView or its
                    // Context from being collected.
                    BhLog.logView = new WeakReference<>(view);
                }
            }
        } else {
            // Logging off: the static reference is cleared before the view is detached, so a later
            // resize with logging on can create a fresh overlay.
            WeakReference<TextView> importantTextObj = BhLog.logView;
            BhLog.logView = null;
            if (importantTextObj != null) {
                TextView tv = importantTextObj.get();
                if (tv != null) {
                    ViewParent parent = tv.getParent();
                    if (parent != null && parent instanceof FrameLayout) {
                        FrameLayout frameLayout = (FrameLayout) parent;
                        frameLayout.removeView(tv);
                    }
                }
            }
        }
    }

    /**
     * With debugging on, detaching any instance resets the shared log buffer and drops the overlay
     * reference for all instances; the overlay view itself is not removed from its parent here.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isDebugEnabled()) {
            return;
        }
        BhLog.logBuffer = new SpannableStringBuilder();
        BhLog.logView = null;
    }


    @Override
    public void goBack() {
        if (isDebugEnabled()) {
            BhLog.debug("[webview] goBack..");
        }
        super.goBack();
    }

    @Override
    public void goForward() {
        if (isDebugEnabled()) {
            BhLog.debug("[webview] goForward..");
        }
        super.goForward();
    }

    @Override
    public void reload() {
        if (isDebugEnabled()) {
            BhLog.debug("[webview] reload..");
        }
        super.reload();
    }

    /**
     * Loads through the base class directly, bypassing the observer and the interceptor, then
     * reports the load to the SensorsData auto-track helper; the single-argument loadUrl uses it
     * once the interceptor has declined the URL.
     */
    public void trackLoadUrl(String url) {
        super.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(this, url);
        if (isDebugEnabled()) {
            BhLog.debug("[webview] load url " + url);
        }
    }

    /**
     * Passes the app callback straight to evaluateJavascript, which needs API 19, so
     * WebValueCallback has to be usable as the platform ValueCallback of String.
     */
    @TargetApi(19)
    @Override
    public void evaluateJavascript2(String script, WebValueCallback<String> callback) {
        evaluateJavascript(script, callback);
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return super.computeHorizontalScrollExtent();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    /**
     * With a gesture listener set, every scroll computation is replaced by a call to
     * onViewAttached and the base computeScroll never runs.
     */
    @Override
    public void computeScroll() {
        if (callbackClient != null) {
            callbackClient.onViewAttached(this);
        } else {
            super.computeScroll();
        }
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * The platform view is destroyed first, then the observer is dropped so later loadUrl calls on
     * this instance report nothing.
     */
    @Override
    public void destroy() {
        super.destroy();
        clearBehaviorObserver();
    }

    /**
     * With a gesture listener set, every touch event goes to onDoubleTapEvent and its result is
     * returned in place of normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (callbackClient != null) {
            return callbackClient.onDoubleTapEvent(event, this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        super.flingScroll(vx, vy);
    }

    /**
     * A new wrapper is made on each call around the same platform WebSettings object.
     */
    @Override
    public WebSettingsWrapper getBiliWebSettings() {
        WebSettings ws = getSettings();
        return new WebSettingsWrapper(ws);
    }

    @Override
    public View getInnerView() {
        return this;
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    /**
     * Returns the raw platform WebSettings typed as Object, unlike getBiliWebSettings.
     */
    @Override
    public Object getWebSettings() {
        return getSettings();
    }

    /**
     * With a gesture listener set, invalidation is turned into an onGestureEnd call and the base
     * redraw request is skipped.
     */
    @Override
    public void invalidate() {
        if (callbackClient != null) {
            callbackClient.onGestureEnd();
        } else {
            super.invalidate();
        }
    }

    /**
     * With a listener set, the listener gets the clamped scroll position in place of the base
     * handling.
     */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (callbackClient != null) {
            callbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, this);
        } else {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    /**
     * The listener gets the new and old scroll origin in place of the base handling.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (callbackClient != null) {
            callbackClient.onScrollChanged(l, t, oldl, oldt, this);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * The listener's onTouchEvent result decides whether this view intercepts the touch event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (callbackClient != null) {
            return callbackClient.onTouchEvent(event, this);
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * Focus is requested on every touch while unfocused, before either path runs and whether or
     * not a listener is set.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasFocus()) {
            requestFocus();
        }
        if (callbackClient != null) {
            return callbackClient.onLongPressEvent(event, this);
        } else {
            // Exceptions thrown by the base touch handling are printed and swallowed, and the
            // event is then reported as not handled.
            try {
                return super.onTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * All nine overscroll arguments plus this view go to the listener, whose boolean result
     * replaces the base result.
     */
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (callbackClient != null) {
            return callbackClient.onNestedScrollEvent(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                    maxOverScrollY, isTouchEvent, this);
        } else {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }


    @Override
    public int getWebScrollX() {
        return getScrollX();
    }

    @Override
    public int getWebScrollY() {
        return getScrollY();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public void addJavascriptInterface(Object obj, String interfaceName) {
        super.addJavascriptInterface(obj, interfaceName);
    }

    /**
     * Wraps the app listener so it can be registered through the platform DownloadListener
     * overload.
     */
    @Override
    public void setDownloadListener(WebDownloadListener listener) {
        setDownloadListener(new DownloadListenerAdapter(listener));
    }

    /**
     * Empty: track drawables are ignored by this implementation.
     */
    @Override
    public void setHorizontalTrackDrawable(Drawable drawable) {
    }

    @Override
    public void setVerticalTrackDrawable(Drawable drawable) {
    }

    /**
     * Must be called before callbacks fire that pass the wrapper on, since requireBiliWebView
     * reads this field directly.
     */
    @Override
    public void setBiliWebView(BiliWebView biliWebView) {
        this.biliWebView = biliWebView;
    }

    public final WebViewClientHandler getInterceptor() {
        return interceptor;
    }

    /**
     * Ignores its argument, so the page-loading flag passed by shouldOverrideUrlLoading has no
     * effect.
     */
    public final void setPageRedirected(boolean pageLoading) {
    }


    /**
     * Only stores the handler; unlike setWebViewInterceptor, it does not install a page client.
     */
    public final void setInterceptor(final WebViewClientHandler webHandler) {
        this.interceptor = webHandler;
    }

    /**
     * Ignores its argument.
     */
    public final void setDestroy(boolean destroy) {
    }

    /**
     * A null client is ignored and any previously installed chrome client stays. Otherwise an
     * anonymous platform client is installed; as null returns earlier, the requireNonNull checks
     * in its callbacks cannot throw, and each callback gives the platform's default answer or the
     * fixed one written below.
     */
    @Override
    public void setWebChromeClient(FileChooserCompat chromeClient) {
        if (chromeClient == null) {
            return;
        }
        WebChromeClient biliChromeClient = new WebChromeClient() {

            @Override
            public void getVisitedHistory(ValueCallback<String[]> callback) {
                Objects.requireNonNull(chromeClient);
            }

            @Override
            public void onCloseWindow(WebView window) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(chromeClient);
            }

            // Grants the estimated size the database asked for, so the quota request is never
            // refused.
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                Objects.requireNonNull(chromeClient);
                if (quotaUpdater != null) {
                    quotaUpdater.updateQuota(estimatedDatabaseSize);
                }
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                Objects.requireNonNull(chromeClient);
            }

            // Asks the user with a dialog; OK grants and Cancel or backing out denies, and each
            // passes false for retain, so the choice is not remembered for the origin.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Objects.requireNonNull(chromeClient);
                if (callback != null) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("Allow " + origin + " to access your location?")
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                            .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                            .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                            .show();
                }
            }

            @Override
            public void onHideCustomView() {
                Objects.requireNonNull(chromeClient);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(chromeClient);
            }

            // Answers with the current quota, leaving the app cache limit unchanged.
            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                Objects.requireNonNull(chromeClient);
                if (quotaUpdater != null) {
                    quotaUpdater.updateQuota(quota);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(chromeClient);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(chromeClient);
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(chromeClient);
            }

            @Override
            public void onRequestFocus(WebView view) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(chromeClient);
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
                Objects.requireNonNull(chromeClient);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Objects.requireNonNull(chromeClient);
            }

            // Returning null leaves the platform default poster in place.
            @Override
            public Bitmap getDefaultVideoPoster() {
                Objects.requireNonNull(chromeClient);
                return null;
            }


            @Override
            public View getVideoLoadingProgressView() {
                Objects.requireNonNull(chromeClient);
                return null;
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Objects.requireNonNull(chromeClient);
            }

            // Returning false leaves console messages to the platform's default handling.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Objects.requireNonNull(chromeClient);
                return false;
            }

            // Returning false means no new window is created for window.open or target links.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(chromeClient);
                return false;
            }

            // Returning false from this and the other JavaScript dialog callbacks lets the WebView
            // show its own default dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(chromeClient);
                return false;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(chromeClient);
                return false;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(chromeClient);
                return false;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(chromeClient);
                return false;
            }

            // Returning true asks the WebView to interrupt a long-running script.
            @Override
            public boolean onJsTimeout() {
                Objects.requireNonNull(chromeClient);
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
            }

            // Returns false, so the platform keeps its default file-chooser handling and the path
            // callback is not taken over here.
            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                requireBiliWebView(BiliWebViewImpl.this);
                new FileChooserParamsAdapter(fileChooserParams);
                Objects.requireNonNull(chromeClient);
                return false;
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
            }
        };
        // Registers through the platform overload that takes a WebChromeClient.
        setWebChromeClient(biliChromeClient);
    }

    /**
     * A null client is ignored and the previous page client stays. The client is stored in
     * clientDelegate, and each call builds a fresh anonymous platform client with its own
     * page-loading and monitor flags.
     */
    @Override
    public void setWebViewClient(BiliWebViewClient client) {
        if (client == null) {
            return;
        }
        this.clientDelegate = client;
        WebViewClient biliWebViewClient = new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
            }

            // True from onPageStarted until onPageFinished; its value is passed to
            // setPageRedirected when a navigation is overridden.
            private boolean pageLoading;
            // Cleared by the first onPageFinished and set again by each onPageStarted, so the
            // monitor check runs at most once per page start even when onPageFinished fires again.
            private boolean monitorPending = true;

            // When the A/B flag read with a false default is on, the monitoring script is read
            // from assets and evaluated in this view; a null flag value throws instead of being
            // treated as off.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (monitorPending) {
                    BiliWebViewImpl webView = BiliWebViewImpl.this;
                    Object monitorEnabled = WebConfig.INSTANCE.getAbPredicate().invoke("ff_webview_monitor_enable", Boolean.FALSE);
                    if (monitorEnabled == null) {
                        throw new NullPointerException();
                    }
                    if ((Boolean) monitorEnabled) {
                        Log.d("BiliWebMonitor", "Inject, start");
                        InputStream stream;
                        try {
                            // Throws when no mod resource provider is configured; the catch below
                            // turns that, or a failed asset open, into a skipped injection.
                            Objects.requireNonNull(WebConfig.modResourceProvider);
                            // AppContext must be initialized first; otherwise the exception thrown
                            // here is caught below and no script is injected.
                            AppContext appContext = AppContext.instance;
                            if (appContext == null) {
                                throw new IllegalArgumentException("Need Init Foundation");
                            }
                            stream = appContext.context.getAssets().open("app-load-report.js");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("BiliWebMonitor", "get js input stream failed, " + e.getLocalizedMessage());
                            stream = null;
                        }
                        if (stream != null) {
                            // read the script off the UI thread, then evaluate it in the page on the UI thread
                            Task task = Task.call(new StreamToStringCallable<>(stream), Task.BACKGROUND_EXECUTOR, null);
                            // A null task from Task.call throws rather than silently
                            // skipping injection.
                            if (task == null) {
                                throw new NullPointerException();
                            }
                            task.continueWith(new JsEvaluateContinuation<>(webView), Task.UI_THREAD_EXECUTOR, null);
                        }
                    }
                    // Cleared whether or not the flag was on or the asset opened, so the check
                    // waits for the next onPageStarted.
                    monitorPending = false;
                }
                pageLoading = false;
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                if (url != null) {
                    StringsKt.isBlank(url);
                }

                // Re-arms the monitor check and marks the page as loading before the logging
                // below.
                monitorPending = true;
                pageLoading = true;
                // Logged as it stands when no interceptor is set; otherwise three lines are logged
                // with the interceptor's getStatusBarHeight, getAppVersion and getInjectedScript
                // values under the labels shown, and the field is read again before each, so a
                // reset to null in between throws.
                String msg = "BH disabled";
                if (getInterceptor() != null) {
                    StringBuilder stringBuilder = StringHelpers.newBuilderString("Offline Status: ");
                    WebViewClientHandler interceptor = getInterceptor();
                    if (interceptor != null) {
                        BhLog.error(stringBuilder.append(interceptor.getStatusBarHeight()).toString());
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("Mod name: ");
                        interceptor = getInterceptor();
                        if (interceptor != null) {
                            BhLog.error(stringBuilder2.append(interceptor.getAppVersion()).toString());
                            StringBuilder stringBuilder3 = new StringBuilder();
                            stringBuilder3.append("Mod version: ");
                            interceptor = getInterceptor();
                            if (interceptor != null) {
                                msg = stringBuilder3.append(interceptor.getInjectedScript()).toString();
                            } else {
                                throw new NullPointerException();
                            }
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        throw new NullPointerException();
                    }
                }
                BhLog.error(msg);
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
            }

            // Reports the failure to the monitor with source native and type common;
            // String.valueOf turns a null description or URL into the text null.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                WebViewMonitor.companion.trackError(String.valueOf(failingUrl), "native", "common", String.valueOf(errorCode), String.valueOf(description));
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
            }

            // Client-certificate requests are always cancelled, so the load goes on without one.
            @TargetApi(21)
            @Override
            public void onReceivedClientCertRequest(WebView view, final ClientCertRequest request) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
                request.cancel();
            }

            // HTTP auth requests are always cancelled, so no credentials are supplied.
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
                handler.cancel();
            }

            // Reports the view's current page URL, not request.getUrl(), together with the status
            // code and reason phrase, each written as null when the response is null.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                WebViewMonitor.MonitorCompanion companion = WebViewMonitor.companion;
                String computedUrl = String.valueOf(BiliWebViewImpl.this.getUrl());
                ResourceResponse resourceResponse = null;
                String valueOf = String.valueOf(response != null ? Integer.valueOf(response.getStatusCode()) : null);
                String valueOf2 = String.valueOf(response != null ? response.getReasonPhrase() : null);
                companion.trackError(computedUrl, "native", "http", valueOf, valueOf2);
                if (response != null) {
                    resourceResponse = new ResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(), response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
                }
                if (resourceResponse != null) {
                    requireBiliWebView(BiliWebViewImpl.this);
                    Objects.requireNonNull(client);
                }
            }

            @Override
            public void onReceivedLoginRequest(WebView webView, String realm, String acctBase64PbArgs, String argsSign) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
            }

            // Reports the primary error and certificate to the monitor, then cancels, so the load
            // does not go on past a certificate error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                WebViewMonitor.companion.trackError(String.valueOf(BiliWebViewImpl.this.getUrl()), "native", "ssl", String.valueOf(error != null ? Integer.valueOf(error.getPrimaryError()) : null), String.valueOf(error != null ? error.getCertificate() : null));
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
                if (handler != null) {
                    handler.cancel();
                }
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
            }

            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
            }

            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Only requests whose method passes StringsKt.equals against "GET" are
                // offered to the interceptor. Everything else falls through.
                if (StringsKt.equals("GET", request.getMethod(), true) && getInterceptor() != null) {
                    // Read again after the check in the condition; a reset to null between the two
                    // reads throws here.
                    WebViewClientHandler handler = getInterceptor();
                    if (handler != null) {
                        BiliWebView requireBiliWebView = requireBiliWebView(BiliWebViewImpl.this);
                        Uri requestUrl = request.getUrl();
                        Map<String,String> requestHeaders = request.getRequestHeaders();
                        // A null result from the handler converts to null, which falls through to
                        // the default path below.
                        WebResourceResponse webResourceResponse = toWebResourceResponse(handler.shouldInterceptRequest(requireBiliWebView, requestUrl, requestHeaders));
                        if (webResourceResponse != null) {
                            return webResourceResponse;
                        }
                    } else {
                        throw new NullPointerException();
                    }
                }

                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
                request.getUrl();
                // Converting null gives null, which tells the WebView to load the request over the
                // network itself.
                return toWebResourceResponse(null);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                WebViewMonitor.companion.trackError(String.valueOf(request != null ? request.getUrl() : null), "native", "common", String.valueOf(error != null ? Integer.valueOf(error.getErrorCode()) : null), String.valueOf(error != null ? error.getDescription() : null));
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
            }

            // Legacy overload: every URL is offered to the interceptor whatever its method, and
            // with null headers; a null result falls back to letting the WebView load it.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (getInterceptor() != null) {
                    WebViewClientHandler handler = getInterceptor();
                    if (handler != null) {
                        BiliWebView requireBiliWebView = requireBiliWebView(BiliWebViewImpl.this);
                        Uri requestUrl = Uri.parse(url);
                        WebResourceResponse webResourceResponse = toWebResourceResponse(handler.shouldInterceptRequest(requireBiliWebView, requestUrl, null));
                        if (webResourceResponse == null) {
                            requireBiliWebView(BiliWebViewImpl.this);
                            Objects.requireNonNull(client);
                            Uri.parse(url);
                            webResourceResponse = toWebResourceResponse(null);
                        }
                        return webResourceResponse;
                    } else {
                        throw new NullPointerException();
                    }
                }

                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
                Uri.parse(url);
                return toWebResourceResponse(null);
            }

            // Returning false leaves the render-process loss unhandled, so the platform ends the
            // app process.
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
                return false;
            }

            // Returning false lets the WebView handle every key event itself.
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                requireBiliWebView(BiliWebViewImpl.this);
                Objects.requireNonNull(client);
                return false;
            }

            // Unlike the other page callbacks, both overloads really consult the client, and its
            // answer decides whether the WebView continues the navigation; the interceptor is not
            // asked here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                setPageRedirected(pageLoading);
                return client.shouldOverrideRequest(requireBiliWebView(BiliWebViewImpl.this), new WebRequestAdapter(request));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setPageRedirected(pageLoading);
                return client.shouldOverrideUrl(requireBiliWebView(BiliWebViewImpl.this), url);
            }
        };
        // Registers through the platform overload that takes a WebViewClient.
        setWebViewClient(biliWebViewClient);
    }

    public void clearBehaviorObserver() {
        this.behaviorObserver = null;
    }

    @Override
    public void setWebBehaviorObserver(WebBehaviorObserver webBehaviorObserver) {
        this.behaviorObserver = webBehaviorObserver;
    }

    /**
     * A non-null handler makes sure a page client is installed, reusing the last one or creating a
     * default BiliWebViewClient, which setWebViewClient then stores; a null handler leaves the
     * client in place and simply turns interception off.
     */
    @Override
    public void setWebViewInterceptor(WebViewClientHandler handler) {
        this.interceptor = handler;
        if (handler != null) {
            BiliWebViewClient client = clientDelegate;
            if (client == null) {
                client = new BiliWebViewClient();
            }
            setWebViewClient(client);
        }
    }

    /**
     * Turns null into null. A status code of 100 or more uses the full constructor and needs a
     * non-null reason phrase; lower codes such as 0 use the three-argument constructor, so the
     * platform default status and headers apply. For example, statusCode 200 with reason OK keeps
     * its headers, while statusCode 0 keeps only the MIME type, encoding and data.
     */
    private WebResourceResponse toWebResourceResponse(ResourceResponse resourceResponse) {
        WebResourceResponse responseProxy = null;
        if (resourceResponse != null) {
            if (resourceResponse.statusCode >= 100) {
                String str = resourceResponse.mimeType;
                String str2 = resourceResponse.encoding;
                int i = resourceResponse.statusCode;
                String str3 = resourceResponse.reasonPhrase;
                if (str3 != null) {
                    responseProxy = new WebResourceResponse(str, str2, i, str3, resourceResponse.responseHeaders, resourceResponse.data);
                } else {
                    throw new NullPointerException();
                }
            } else {
                responseProxy = new WebResourceResponse(resourceResponse.mimeType, resourceResponse.encoding, resourceResponse.data);
            }
        }
        return responseProxy;
    }

    /**
     * Inner class that carries the platform request into the client's shouldOverrideRequest, typed
     * as WebCallbackMarker.
     */
    @TargetApi(21)
    public final class WebRequestAdapter implements WebCallbackMarker {
        public WebResourceRequest request;

        public WebRequestAdapter(WebResourceRequest request) {
            this.request = request;
        }
    }
}
