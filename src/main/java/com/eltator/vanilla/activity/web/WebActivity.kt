/*
 * Hosts a web page whose look and behaviour come from intent extras: launch packs the options, and
 * onCreate reads them back to choose the layout, colours, cache mode and insets handling before
 * loading the URL. Page scripts reach native code through the BridgeJs object registered as
 * "versa". The inner CustomChromeClient and the nested PageLoadClient handle fullscreen custom
 * views, alerts, file inputs and custom-scheme links. Several fields (filePathCallback,
 * customViewShowing, backHandler, shareData, sharePopup) are public state that the chrome client
 * and the helper objects built with this activity can reach. onResume always tells the page it
 * resumed by running window.onResume().
 */
package com.eltator.vanilla.activity.web

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.eltator.vanilla.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.vanilla.activity.course.data.CourseShareData
import com.eltator.vanilla.activity.course.pop.CourseSharePop
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.js.BridgeJs

import app.log.AppLog
import app.log.DebugLog
import app.video.util.setLightNavigationBar
import app.web.insets.ActionCallback
import app.web.insets.FileChooserResultCallback
import app.web.insets.FullscreenExitClickListener
import app.web.insets.ImagePickerLauncher
import app.web.insets.OpenUrlRunnable
import app.web.insets.SoftKeyboardResizer
import app.web.insets.VisibilityToggleRunnable
import app.web.insets.WebActivityClickListener
import app.web.insets.WebInsetsListener

class WebActivity : BaseActivity() {
    companion object {


        /**
         * Each option is written as an intent extra under the key onCreate reads back, so renaming
         * a key on only one side silently drops that option. A null context starts nothing,
         * because startActivity is only reached through the safe call.
         */
        fun launch(
            context: Context?,
            url: String?,
            title: String = "",
            enableBlackTheme: Boolean = false,
            directExit: Boolean = false,
            enableCache: Boolean = false,
            enableWindowsInset: Boolean = false,
            defaultBackgroundColor: String? = null,
            windowTranslucent: Boolean = false
        ) {
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtra("URL", url)
                putExtra("TITLE", title)
                putExtra("ENABLE_BLACK_THEME", enableBlackTheme)
                putExtra("DIRECT_EXIT", directExit)
                putExtra("ENABLE_CACHE", enableCache)
                putExtra("ENABLE_WINDOWS_INSET", enableWindowsInset)
                putExtra("DEFAULT_BACKGROUND_COLOR", defaultBackgroundColor)
                putExtra("WINDOW_TRANSLUCENT", windowTranslucent)
            }
            context?.startActivity(intent)
        }

        // Opens the page with every option at its default.
        @JvmStatic
        fun launchUrl(context: Context?, url: String?) {
            launch(context, url)
        }
    }

    /**
     * Main-thread handler; onCreate posts the translucent-window visibility change through it, so
     * the change runs after onCreate has returned.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    lateinit var mRoot: ViewGroup
    lateinit var mWeb: WebView

    /** The page's web view (mWeb), under the name the bridge's runnables read it by. */
    val webView: WebView
        get() = mWeb

    lateinit var ivBack: ImageView
    /**
     * Set to true by CustomChromeClient while a fullscreen custom view replaces the web view, and
     * reset when that view is hidden.
     */
    var customViewShowing = false
    /**
     * Pending result callback for the page's file input, stored by onShowFileChooser; WebView
     * expects it to be answered once, with null to cancel.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    lateinit var fileChooserLauncher: ActivityResultLauncher<Intent>

    var chromeClient: WebChromeClient? = null
    var fromIndex = false


    /**
     * When set, onBackPressed hands each back press to it instead of navigating or closing.
     */
    var backHandler: ActionCallback? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the views inflated afterwards use it;
        // translucent windows keep their declared theme.
        if (!intent.getBooleanExtra("WINDOW_TRANSLUCENT", false)) {
            theme.applyStyle(R.style.Theme_Vanilla, true)
        }
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("TITLE")
        fromIndex = intent.getBooleanExtra("FROM_INDEX", false)
        // A blank or missing title selects the layout without a title bar.
        setContentView(
            if (title.isNullOrBlank()) {
                R.layout.activity_web
            } else {
                R.layout.activity_web_with_title
            }
        )
        mRoot = findViewById(R.id.root)!!
        mWeb = findViewById(R.id.webView)!!
        // Posted rather than run directly, so it takes effect only after onCreate has finished
        // setting up the views.
        if (intent.getBooleanExtra("WINDOW_TRANSLUCENT", false)) {
            mainHandler.post(VisibilityToggleRunnable(this, false))
        }
        ivBack = findViewById(R.id.iv_back)!!
        // Falls back to #666666 when no back-button colour extra is present; SRC_ATOP tints only
        // the icon's opaque pixels.
        ivBack.setColorFilter(
            Color.parseColor(intent.getStringExtra("DEFAULT_BACK_BUTTON_COLOR") ?: "#666666"),
            PorterDuff.Mode.SRC_ATOP
        )

        // Only a nine-character value starting with '#' is used. For example, "#11223380" gives
        // alpha "80" and rgb "112233", so the root gets "#80112233" and the web view is made
        // transparent to show it. Any other length is ignored and the default background stays.
        intent.getStringExtra("DEFAULT_BACKGROUND_COLOR")?.let { url ->
            url.toCharArray().let {

                // "#RRGGBBAA" is turned into Android's "#AARRGGBB"
                if (it.size == 9 && url.startsWith("#")) {

                    val alpha = url.substring(7, 9)
                    val rgb = url.substring(1, 7)

                    mRoot.setBackgroundColor(Color.parseColor("#$alpha$rgb"))
                    mWeb.setBackgroundColor(Color.TRANSPARENT)
                }


            }
        }
        // The black theme replaces any background colour set above, swaps the back icon and turns
        // the light navigation bar off; the other branch turns it on.
        if(intent.getBooleanExtra("ENABLE_BLACK_THEME", false)) {
            Log.e("showSalesPromotion","enableBlackTheme:"+intent.getBooleanExtra("ENABLE_BLACK_THEME", false))
            mRoot.setBackgroundResource(android.R.color.black)
            mWeb.setBackgroundColor(Color.TRANSPARENT)
            findViewById<ImageView>(R.id.iv_back)!!.setImageResource(R.mipmap.ic_write_note_back)
            window.setLightNavigationBar(false)
        }else{
            Log.e("showSalesPromotion","enableBlackTheme:"+intent.getBooleanExtra("ENABLE_BLACK_THEME", false))
            window.setLightNavigationBar(true)
        }
        // The share button exists only in some layouts, hence the nullable lookup.
        findViewById<ImageView?>(R.id.iv_share)?.setOnClickListener(WebActivityClickListener(this))

        window.decorView.setOnApplyWindowInsetsListener(
            WebInsetsListener(
                mWeb,
                intent.getBooleanExtra("ENABLE_WINDOWS_INSET", false)
            )
        )

        SoftKeyboardResizer(this)

        val url = intent.getStringExtra("URL")
        val webSettings = mWeb.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true// 开启DOM缓存，关闭的话H5无法使用LocalStorage
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        // LOAD_DEFAULT lets responses be reused according to their HTTP cache headers, while
        // LOAD_NO_CACHE fetches each resource from the network.
        webSettings.cacheMode =
            if (intent.getBooleanExtra("ENABLE_CACHE", false)) {
                WebSettings.LOAD_DEFAULT
            } else {
                WebSettings.LOAD_NO_CACHE
            }
        webSettings.loadWithOverviewMode = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        WebView.setWebContentsDebuggingEnabled(false)
        // Registered before the first loadUrl, so the page's scripts can call the bridge as
        // window.versa from the very first load.
        mWeb.addJavascriptInterface(BridgeJs(this), "versa")
        mWeb.webViewClient = PageLoadClient()
        chromeClient = CustomChromeClient()
         mWeb.webChromeClient = chromeClient
        // When the URL extra is missing, toString() yields the text "null", and that text is what
        // gets loaded.
        val urlText = url.toString()
        mWeb.loadUrl(urlText)
        // The same URL is also passed to the analytics helper for tracking.
        SensorsDataAutoTrackHelper.loadUrl2(mWeb, urlText);
        val textView = findViewById<TextView>(R.id.title)!!
        textView.text = title
        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener(
            FullscreenExitClickListener(
                this
            )
        )

        // Registered here because activity-result launchers must be registered before the activity
        // reaches STARTED.
        fileChooserLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FileChooserResultCallback(this)
        )

        // Missing extras become empty strings, and these are written to the pay view model as they
        // are.
        val resourceIds = intent.getStringExtra("RESOURCE_IDS") ?: ""
        val sourceActivity = intent.getStringExtra("SOURCE_ACTIVITY") ?: ""
        val templateName = intent.getStringExtra("TEMPLATE_NAME") ?: ""
        val templateCode = intent.getStringExtra("TEMPLATE_CODE") ?: ""

        (this).let {
            // Pay context is copied only for a logged-in user. A templateCode equal to the text
            // "null" is skipped, so the view model keeps its previous value.
            if (getGlobalViewModel().isLoggedIn()) {
                it.getPayViewModel().resourceIds = resourceIds
                it.getPayViewModel().sourceActivity = sourceActivity
                if (templateCode != "null") {
                    it.getPayViewModel().templateCode = templateCode
                }
                it.getPayViewModel().templateName = templateName
            }
        }
    }

    override fun onDestroy() {
        // Guarded so that a partial onCreate does not throw here. The view is detached from its
        // parent before destroy(), and runCatching absorbs the cast failure when the parent is
        // null or is not a ViewGroup.
        if (::mWeb.isInitialized) {
            val parent = mWeb.parent
            runCatching {
                (parent as ViewGroup).removeView(mWeb)
            }
            mWeb.destroy()
        }
        // Dismissed so the popup window does not outlive the activity.
        if (sharePopup != null) {
            sharePopup!!.dismiss()
        }
        super.onDestroy()
    }

    /**
     * Swaps the web view for fullscreen custom views, answers page alerts without a dialog and
     * routes file inputs into the activity's permission and picker flow.
     */
    inner class CustomChromeClient : WebChromeClient() {
        /**
         * Non-null exactly while a custom view is attached to mRoot, and it makes the client
         * refuse a second one.
         */
        var customView: View? = null
        var customViewCallback: CustomViewCallback? = null


        /**
         * The web view is made visible even when nothing was showing. The custom view is then
         * removed, WebView is told through onCustomViewHidden, and the state is cleared so the
         * next show is accepted.
         */
        override fun onHideCustomView() {
            mWeb.visibility = View.VISIBLE
            if (customView == null) {
                return
            }
            customView?.visibility = View.GONE
            mRoot.removeView(customView)
            customViewCallback!!.onCustomViewHidden()
            customView = null
            customViewShowing = false
            super.onHideCustomView()
        }

        override fun onShowCustomView(
            view: View,
            customViewCallback: CustomViewCallback
        ) {
            super.onShowCustomView(view, customViewCallback)
            // A second request while one view is showing is refused at once by reporting that view
            // as hidden to its own callback.
            if (customView != null) {
                customViewCallback.onCustomViewHidden()
                return
            }
            customView = view
            // Inserted below the last two children of mRoot, so those two stay drawn on top of the
            // fullscreen view.
            mRoot.addView(view, mRoot.childCount - 2)
            this.customViewCallback = customViewCallback
            mWeb.visibility = View.GONE
            customViewShowing = true
        }
        /**
         * Confirms at once and returns true, so no dialog appears and the script continues as if
         * OK had been pressed.
         */
        override fun onJsAlert(
            view: WebView?, url: String?, message: String?, result: JsResult?
        ): Boolean {
            result?.confirm()
            return true
        }

        /**
         * Keeps the callback on the activity and starts the permission request; returning true
         * tells WebView that the app will deliver the result through that callback.
         */
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            this@WebActivity.filePathCallback = filePathCallback;
            requestPermissions(
                ImagePickerLauncher(this@WebActivity),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            return true
        }
    }

    /**
     * Runs window.onResume() in the current page through a javascript: URL; it is called from
     * onResume and from ResumeJsAction.
     */
    fun notifyJsResume() {
        val webView = mWeb
        webView.loadUrl("javascript:window.onResume()")
        SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:window.onResume()");
    }

    /**
     * Static nested client: it reaches the activity only through view.context, and apart from two
     * cases it just logs each load stage.
     */
    class PageLoadClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            AppLog.debug("WebActivity_WebView", "onPageFinished  Url: " + url)
            // For this one fixed page address only, the web view is focused and the soft keyboard
            // requested, so typing can start without a tap.
            if ("https://activity-dev.example/bugu/biliob/searchArea".equals(url)) {
                view?.requestFocus()
                val inputMethodManager =
                    (if (view != null) view.context else null)?.getSystemService(Context.INPUT_METHOD_SERVICE)
                // The service lookup yields null when view is null, and the type check then skips
                // the call.
                if (inputMethodManager is InputMethodManager) {
                    inputMethodManager.showSoftInput(view, 0)
                }
            }
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?
        ) {
            AppLog.debug("WebActivity_WebView", "onPageStarted  Url: " + url)
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageCommitVisible(
            view: WebView?, url: String?
        ) {
            AppLog.debug("WebActivity_WebView", "onPageCommitVisible  Url: " + url)
            super.onPageCommitVisible(view, url)
        }

        override fun onLoadResource(
            view: WebView?, url: String?
        ) {
            AppLog.debug("WebActivity_WebView", "onLoadResource  Url: " + url)
            super.onLoadResource(view, url)
        }

        /**
         * Links with one custom scheme, matched case-insensitively, are consumed (true) and handed
         * to OpenUrlRunnable on the UI thread; if the context is not an Activity, the link is
         * consumed and dropped. Any other URL, including one without a scheme, returns false so
         * the WebView loads it itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            if (uri.scheme?.equals("bilibili", ignoreCase = true) == true) {
                val context = view.context
                if (context is Activity) {
                    context.runOnUiThread(OpenUrlRunnable(uri, context))
                }
                return true
            }
            return false
        }
    }

    /**
     * Does nothing while a popup is already showing or when no share data is set; otherwise the
     * new popup is stored so onDestroy can dismiss it.
     */
    fun updateSharePopup() {
        if (sharePopup?.isShowing == true) return
        shareData?.let {
            sharePopup = CourseSharePop(this).showPopup(it)
        }
    }

    /**
     * Set by setShareData and read when updateSharePopup builds the popup.
     */
    var shareData: CourseShareData? = null
    var sharePopup: PopupWindow? = null
    /**
     * The data is stored even when the button is hidden. The share button shows only when show is
     * true and the data is non-null; for example, (data, false) keeps the data but hides the
     * button.
     */
    fun setShareData(shareData: CourseShareData?, show: Boolean) {
        this.shareData = shareData
        val shareImageView = findViewById<ImageView?>(R.id.iv_share)
        if (show && shareData != null) {
            shareImageView?.visibility = View.VISIBLE
        } else {
            shareImageView?.visibility = View.GONE
        }
    }

    /**
     * Only logs the result and passes it on to the superclass; the file chooser's result goes
     * through the launcher registered in onCreate instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        DebugLog.log("$requestCode, $intent")
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Order of checks: a set backHandler takes the press; otherwise DIRECT_EXIT closes at once;
     * otherwise the web history steps back one page. The activity closes only when there is no
     * history left or the web view was never created.
     */
    override fun onBackPressed() {
        if(backHandler == null) {
            if (intent.getBooleanExtra("DIRECT_EXIT", false))
                super.onBackPressed()
            else {
                if (::mWeb.isInitialized) {
                    if (mWeb.canGoBack()) {
                        mWeb.goBack()
                    } else {
                        super.onBackPressed()
                    }
                }
                else {
                    super.onBackPressed()
                }
            }
        }
        else{
            backHandler?.onAction()
        }
    }

    /**
     * Landscape switches to fullscreen flags and portrait reverses that; any other orientation
     * value leaves the flags unchanged.
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        when (config.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The WebView is paused after the activity, which suspends the page's extra processing
        // while the activity is hidden.
        mWeb.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumed before notifyJsResume, so the page is active when its resume hook runs; this
        // also runs on the first resume after onCreate.
        mWeb.onResume()
        notifyJsResume()
    }
}
