/*
 * Wraps a BiliWebViewImpl created during construction in a FrameLayout, adds it as a full-size
 * child and forwards most WebViewProxy calls to it; scrolling and touch or long-click listeners go
 * to that child view instead. Construction reads the enableBH style attribute together with a
 * process-wide flag, may switch the child to a software layer, and reports a webview_init event
 * when the monitor flag is on. loadUrl reports webview_open the same way. The interceptor passed
 * to setWebViewInterceptor is kept so the get* accessors near the end can read values from it,
 * falling back to defaults when none is set.
 */
package com.bilibili.app.comm.bh

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import app.util.store.AppContext
import app.logging.LogFacade
import app.util.AppVersionHelper
import app.webview.BiliWebViewClient
import app.webview.FileChooserCompat
import app.webview.WebBehaviorObserver
import app.webview.WebSettingsWrapper
import app.webview.WebViewProxy
import app.webview.callback.WebDownloadListener
import app.webview.callback.WebValueCallback
import app.webview.callback.WebViewClientHandler
import app.webview.callback.WebViewGestureListener
import com.bilibili.app.comm.bh.utils.WebConfig
import com.eltator.vanilla.R
import storage.blkv.BlkvPreferencesKt

open class BiliWebView : FrameLayout, WebViewProxy {

    /**
     * Assigned only in init, which each constructor calls after its super constructor returns; any
     * override that reads it before init runs would throw UninitializedPropertyAccessException.
     */
    private lateinit var mWebView: WebViewProxy
    /**
     * The same object as mWebView, cast to ViewGroup in init; the cast throws ClassCastException
     * if the implementation is not a ViewGroup.
     */
    private lateinit var contentView: ViewGroup
    /**
     * Only ever set to 2, by setWebViewType.
     */
    var webViewType = 0
        private set

    /**
     * Starts true and is overwritten by readStyleAttributes; it becomes false when either the
     * global flag or the enableBH attribute is false.
     */
    private var bhEnabled = true
    private var webViewInterceptor: WebViewClientHandler? = null
    /**
     * Both timestamps are wall-clock milliseconds taken at the start and end of init, so their
     * difference also counts the monitor tracking call.
     */
    var webViewInitStartTs = 0L
        private set
    var webViewInitEndTs = 0L
        private set

    constructor(context: Context) : super(context) {
        init(context, null, android.R.attr.webViewStyle)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, android.R.attr.webViewStyle)
    }

    /**
     * The background is set before init so that init can copy it onto the content view.
     */
    constructor(context: Context, backgroundColor: Int) : super(context) {
        setBackgroundColor(backgroundColor)
        init(context, null, android.R.attr.webViewStyle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * The steps are ordered: attributes are read first so bhEnabled is final before any
     * interceptor arrives, mWebView must exist before configureLayerType uses it, and the child is
     * added before the clients are installed.
     */
    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        webViewInitStartTs = System.currentTimeMillis()
        readStyleAttributes(context, attrs, defStyleAttr)
        mWebView = BiliWebViewImpl(context)
        Log.i(TAG, "webview init: NA")
        configureLayerType()
        // The wrapper's current background, such as the one set by the color constructor, is
        // copied to the child so the inner view shows the same color.
        contentView = mWebView as ViewGroup
        contentView.background = background
        super.addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Registers this wrapper with the inner implementation.
        mWebView.setBiliWebView(this)
        // Installs a default chrome client; a later setWebChromeClient call replaces it.
        mWebView.setWebChromeClient(FileChooserCompat())
        setWebViewType(mWebView)
        if (debugBackgroundEnabled) {
            innerView?.setBackgroundColor(debugBackgroundColor)
        }

        // 监控
        val type = getWebViewTypeString()
        // The predicate returns a nullable Boolean, so !! throws NullPointerException if it yields
        // null even though false is given as the default.
        val enableMonitor = WebConfig.abPredicate.invoke("ff_webview_monitor_enable", false)!!
        if (enableMonitor) {
            val monitorValues = hashMapOf("event" to "webview_init", "type" to type)
            // Always the literal string "null".
            monitorValues["tbs_core_version"] = "null"
            AppVersionHelper.trackEvent(
                WebConfig.callback,
                "public.webview.bhperformance.track",
                monitorValues
            )
        }
        webViewInitEndTs = System.currentTimeMillis()
    }

    private fun readStyleAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BiliWebView, defStyleAttr, 0)
        // Short-circuits: when globalBhEnabled is false, the attribute is not read. Otherwise an
        // absent enableBH attribute falls back to the "webview_bh_enable" flag, default true; that
        // flag is queried even when the attribute is present, because the default is evaluated
        // first.
        bhEnabled = globalBhEnabled && ta.getBoolean(
            R.styleable.BiliWebView_enableBH,
            WebConfig.abPredicate.invoke("webview_bh_enable", true)!!
        )
        // The TypedArray must be recycled after all values are read from it.
        ta.recycle()
    }

    private fun configureLayerType() {
        // The flag defaults to true, so the software layer is used only when the flag returns
        // false.
        if (!WebConfig.abPredicate.invoke("enable_webview_hardware_accelerate_new", true)!!) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            LogFacade.info(TAG, "Disable hardware accelerate")
        }
    }

    /**
     * The webview argument is not read.
     */
    private fun setWebViewType(webview: WebViewProxy) {
        webViewType = 2
    }

    /**
     * The URL is handed to the inner view first; only after that is the open event, which carries
     * the URL, tracked when the monitor flag is on.
     */
    override fun loadUrl(url: String) {
        mWebView.loadUrl(url)
        val type = getWebViewTypeString()
        val enableMonitor = WebConfig.abPredicate.invoke("ff_webview_monitor_enable", false)!!
        if (enableMonitor) {
            hashMapOf("event" to "webview_open", "type" to type)
                .apply { put("url", url) }
                .let { values ->
                    AppVersionHelper.trackEvent(WebConfig.callback, "public.webview.bhperformance.track", values)
                }
        }
    }

    /**
     * Exceptions from the parent call are rethrown unless their stack trace contains one of three
     * texts about a missing or unloadable WebView provider; those are logged at ERROR level and
     * swallowed. For example, a MissingWebViewPackageException with "No WebView installed" is
     * logged, while an IllegalStateException is rethrown.
     */
    override fun setOverScrollMode(overScrollMode: Int) {
        try {
            super.setOverScrollMode(overScrollMode)
        } catch (e: Exception) {
            val stackTrace = Log.getStackTraceString(e)
            val shouldHandle = stackTrace.contains("android.content.pm.PackageManager\$NameNotFoundException") ||
                stackTrace.contains("java.lang.RuntimeException: Cannot load WebView") ||
                stackTrace.contains("android.webkit.WebViewFactory\$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")
            if (shouldHandle) {
                LogFacade.logger.log(Log.ERROR, null, e, TAG)
            } else {
                throw e
            }
        }
    }

    override fun getUrl(): String {
        return mWebView.url
    }

    override fun evaluateJavascript2(script: String, callback: WebValueCallback<String>?) {
        mWebView.evaluateJavascript2(script, callback)
    }

    override fun addJavascriptInterface(obj: Any, interfaceName: String) {
        mWebView.addJavascriptInterface(obj, interfaceName)
    }

    override fun computeHorizontalScrollExtent(): Int {
        return mWebView.computeHorizontalScrollExtent()
    }

    override fun computeHorizontalScrollOffset(): Int {
        return mWebView.computeHorizontalScrollOffset()
    }

    override fun computeHorizontalScrollRange(): Int {
        return mWebView.computeHorizontalScrollRange()
    }

    override fun computeVerticalScrollExtent(): Int {
        return mWebView.computeVerticalScrollExtent()
    }

    override fun computeVerticalScrollOffset(): Int {
        return mWebView.computeVerticalScrollOffset()
    }

    override fun computeVerticalScrollRange(): Int {
        return mWebView.computeVerticalScrollRange()
    }

    override fun getBiliHitTestResult(): BiliHitTestResult {
        return mWebView.biliHitTestResult
    }

    override fun getBiliWebSettings(): WebSettingsWrapper {
        return mWebView.biliWebSettings
    }

    override fun getContentHeight(): Int {
        return mWebView.contentHeight
    }

    override fun getFavicon(): Bitmap {
        return mWebView.favicon
    }

    override fun getInnerView(): View {
        return mWebView.innerView
    }

    override fun getOriginalUrl(): String {
        return mWebView.originalUrl
    }

    override fun getProgress(): Int {
        return mWebView.progress
    }

    override fun getScale(): Float {
        return mWebView.scale
    }

    override fun getTitle(): String {
        return mWebView.title
    }

    override fun getWebScrollY(): Int {
        return mWebView.webScrollY
    }

    override fun getWebScrollX(): Int {
        return mWebView.webScrollX
    }

    override fun getWebSettings(): Any {
        return mWebView.webSettings
    }

    open fun getWebView(): WebViewProxy {
        return mWebView
    }

    override fun removeJavascriptInterface(name: String) {
        mWebView.removeJavascriptInterface(name)
    }

    /**
     * Scrolls the child view rather than this frame, so the frame's own scroll position is not
     * changed by these calls.
     */
    override fun scrollTo(x: Int, y: Int) {
        contentView.scrollTo(x, y)
    }

    override fun scrollBy(x: Int, y: Int) {
        contentView.scrollBy(x, y)
    }

    override fun setBiliWebView(webView: BiliWebView) {
        mWebView.setBiliWebView(webView)
    }

    override fun setDebuggable(debug: Boolean) {
        mWebView.setDebuggable(debug)
    }

    override fun setDownloadListener(webDownloadListener: WebDownloadListener?) {
        mWebView.setDownloadListener(webDownloadListener)
    }

    override fun setHorizontalScrollBarEnabled(horizontalScrollBarEnabled: Boolean) {
        mWebView.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled)
    }

    override fun setHorizontalTrackDrawable(drawable: Drawable?) {
        mWebView.setHorizontalTrackDrawable(drawable)
    }

    override fun setInitialScale(scale: Int) {
        mWebView.setInitialScale(scale)
    }

    /**
     * Listeners are attached to the child, which fills the frame, instead of to this wrapper.
     */
    override fun setOnLongClickListener(l: View.OnLongClickListener?) {
        contentView.setOnLongClickListener(l)
    }

    override fun setOnTouchListener(l: View.OnTouchListener?) {
        contentView.setOnTouchListener(l)
    }

    override fun setVerticalTrackDrawable(drawable: Drawable?) {
        mWebView.setVerticalTrackDrawable(drawable)
    }

    override fun setVerticalScrollBarEnabled(verticalScrollBarEnabled: Boolean) {
        mWebView.setVerticalScrollBarEnabled(verticalScrollBarEnabled)
    }

    override fun setWebChromeClient(webChromeClient: FileChooserCompat?) {
        mWebView.setWebChromeClient(webChromeClient)
    }

    override fun setWebViewClient(webViewClient: BiliWebViewClient?) {
        mWebView.setWebViewClient(webViewClient)
    }

    /**
     * Returns the interceptor's titleBarHeight, or 0 when no interceptor is set.
     */
    fun getGSR(): Int {
        return webViewInterceptor?.titleBarHeight ?: 0
    }

    fun getGSRHash(): String? {
        return webViewInterceptor?.appName
    }

    /**
     * Returns the interceptor's statusBarHeight, or -1 when no interceptor is set.
     */
    fun getOfflineStatus() = webViewInterceptor?.statusBarHeight ?: -1

    /**
     * Returns the interceptor's injectedScript, or null when no interceptor is set.
     */
    fun getOfflineModVersion(): String? {
        return webViewInterceptor?.injectedScript
    }

    /**
     * Returns the interceptor's appVersion, or null when no interceptor is set.
     */
    fun getOfflineModName(): String? {
        return webViewInterceptor?.appVersion
    }

    /**
     * With BH disabled, a non-null interceptor gets onPageReset before it is stored and forwarded;
     * passing null clears the stored interceptor and forwards null as well.
     */
    override fun setWebViewInterceptor(webViewInterceptor: WebViewClientHandler?) {
        if (!bhEnabled && webViewInterceptor != null) {
            webViewInterceptor.onPageReset()
        }
        this.webViewInterceptor = webViewInterceptor
        mWebView.setWebViewInterceptor(webViewInterceptor)
    }

    override fun setWebViewCallbackClient(webViewCallbackClient: WebViewGestureListener) {
        mWebView.setWebViewCallbackClient(webViewCallbackClient)
    }

    override fun setWebBehaviorObserver(observer: WebBehaviorObserver?) {
        mWebView.setWebBehaviorObserver(observer)
    }

    /**
     * Always "native"; both monitoring events use it as their type field.
     */
    fun getWebViewTypeString(): String {
        return "native"
    }

    class BiliHitTestResult(hitTestResult: WebView.HitTestResult)

    companion object {

        private const val TAG = "BiliWebView"

        private var debugBackgroundEnabled = false

        @ColorInt
        private var debugBackgroundColor = 0xFF141414.toInt()

        /**
         * Read once, when the companion object is first initialised, from the "BiliWebView" store
         * under "global_bh_flag"; a null value counts as true. requireNotNull throws
         * IllegalArgumentException with "Need Init Foundation" when AppContext.instance is null,
         * so the app context must be set up before the first BiliWebView is used.
         */
        private var globalBhEnabled = BlkvPreferencesKt.getBlkvPreferences(requireNotNull(AppContext.instance) { "Need Init Foundation" }
            .context, "BiliWebView", true, 0)
            .getValue("global_bh_flag", true) ?: true

        /**
         * 设置 WebView 内容的调试模式是否启用状态
         *
         * 这是一个便捷方法，用于调用 [WebView.setWebContentsDebuggingEnabled] 方法，[enabled] 用于指定是否启用或禁用 WebView 的调试功能。
         *
         * @param enabled 一个布尔值，如果为 true，则启用 WebView 内容的调试功能；如果为 false，则禁用调试功能。
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.KITKAT)
        fun setWebContentsDebuggingEnabled(enabled: Boolean) {
            // Any Throwable from the platform call is printed and not rethrown, so callers never
            // see a failure from this method.
            try {
                WebView.setWebContentsDebuggingEnabled(enabled)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }

}
