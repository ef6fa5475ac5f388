/*
 * Turns this WebView into a JavaScript-enabled page host with caching and zoom off, and exposes a
 * bridge object to page scripts under the name "versa". Script calls to the bridge parse a JSON
 * payload with Gson into CourseShareData and keep it in mSharePreference. showSharePop also hops
 * to the main thread to open a CourseSharePop and keeps its result in pop. Page start, finish,
 * error and progress events are not handled inline: each is wrapped in a task object and posted to
 * the handler of AppContext.instance. URLs whose scheme begins with "bilibili" are kept out of the
 * WebView and handed to UriOpenRunnable on the activity's UI thread.
 */
package com.eltator.vanilla.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.PopupWindow

import androidx.annotation.Keep

import com.google.gson.Gson
import com.eltator.vanilla.activity.course.data.CourseShareData
import com.eltator.vanilla.activity.course.pop.CourseSharePop
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.js.BridgeJs

import app.log.AppLog
import app.util.store.AppContext
import app.ui.misc.PageErrorRunnable
import app.ui.misc.PageFinishedRunnable
import app.ui.misc.PageFinishedTask
import app.ui.misc.ProgressChangedTask
import app.ui.misc.UriOpenRunnable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("SetJavaScriptEnabled")
class VersaWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * One Gson instance, shared by both bridge methods to parse script payloads.
     */
    private val mGson = Gson()

    /**
     * Holds whatever showPopup returned for the latest successful showSharePop call, and is
     * replaced on each such call.
     */
    var pop: PopupWindow? = null

    /**
     * The last share payload sent by a page script. Both bridge methods overwrite it, and Gson
     * yields null for null input, so a null payload clears it.
     */
    var mSharePreference: CourseShareData? = null

    private val mBridgeJs = object : BridgeJs() {
        // Casts the view's context on every access, so this throws ClassCastException if the view
        // was created with a context that is not an Activity.
        override val activity: Activity
            get() = context as Activity

        @JavascriptInterface
        @Keep
        override fun getShareContent(data: String?) {
            // Runs on the WebView's JavaScript bridge thread, not the main thread. It only stores
            // the payload and shows nothing.
            mSharePreference = mGson.fromJson(data, CourseShareData::class.java)
        }

        @JavascriptInterface
        @Keep
        override fun showSharePop(data: String?) {
            AppLog.infoAll("jsDebug", "showSharePop = $data")
            val ctx = context
            // The catch covers parsing and launching only. The launched block runs later, so its
            // exceptions are outside this runCatching.
            kotlin.runCatching {
                mSharePreference = mGson.fromJson(data, CourseShareData::class.java)
                // Bridge calls arrive off the main thread, so creating and showing the popup is
                // moved to Dispatchers.Main.
                GlobalScope.launch(Dispatchers.Main) {
                    // For a context that is not a BaseActivity nothing is shown, but the payload
                    // is still stored.
                    if (ctx is BaseActivity){
                        // Reads the field when the coroutine runs, not the value parsed above, so
                        // a bridge call in between decides what is shown. A null payload or JSON
                        // "null" shows nothing.
                        if (mSharePreference == null) {
                            return@launch
                        }
                        pop = ctx.let { context -> CourseSharePop(context) }
                                .showPopup(mSharePreference!!)
                    }
                }
            }.exceptionOrNull()?.let { AppLog.infoAll("jsDebug", "showSharePop error = $it") }
        }
    }

    init {
        val settings = this.settings
        // JavaScript and DOM storage must be on for the page to reach the bridge and keep its web
        // storage.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.mediaPlaybackRequiresUserGesture = false
        // Lets an https page load some http subresources, as WebView's compatibility mode allows.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.loadWithOverviewMode = true
        // This second assignment replaces NORMAL, so SINGLE_COLUMN is the layout in effect.
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        WebView.setWebContentsDebuggingEnabled(false)

        // Pages reach mBridgeJs as window.versa. Only methods marked @JavascriptInterface are
        // callable from script.
        addJavascriptInterface(mBridgeJs,  "versa")

        // With LOAD_NO_CACHE, every load goes to the network rather than the HTTP cache.
        val cacheMode = WebSettings.LOAD_NO_CACHE
        settings.cacheMode = cacheMode

        // Captures the outer view so the posted tasks receive it rather than the anonymous client
        // objects.
        val pageUI = this@VersaWebView
        webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Each callback posts a task instead of doing the work here. With the safe call,
                // an event is dropped when the handler is null.
                AppContext.instance.handler?.post(PageFinishedTask(pageUI,  view,  url))
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                AppContext.instance.handler?.post(PageFinishedRunnable(pageUI,  view,  url,  favicon))
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                AppContext.instance.handler?.post(PageErrorRunnable(pageUI, view, request, error))
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val parsed = Uri.parse(url)
                val scheme = parsed.scheme

                if (scheme != null && scheme.startsWith("bilibili", ignoreCase = true)) {
                    val context = view.context
                    if (context is Activity) {
                        context.runOnUiThread(UriOpenRunnable(parsed, context))
                    }
                    // Returns true even when the context is not an Activity, so a matching URL is
                    // never loaded in the WebView.
                    return true
                }
                return false
            }
        }

        this.webChromeClient = object : WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                AppContext.instance.handler.post(ProgressChangedTask(pageUI, view, newProgress))
            }
        }

    }

    /**
     * Mirrors the four events forwarded above, with non-null parameters and names ending in 2.
     */
    interface VersaWebLoadListener {
        fun onPageFinished2(view: WebView, url: String)
        fun onPageStarted2(view: WebView, url: String, icon: Bitmap?)
        fun onReceivedError2(view: WebView, request: WebResourceRequest, error: WebResourceError)
        fun onProgressChanged2(view: WebView, newProgress: Int)
    }

    /** The same listener under the name the task centre's client implements it by. */
    interface WebLoadListener : VersaWebLoadListener

    var loadListener: VersaWebLoadListener? = null

    private var refreshResult  = -1

}
