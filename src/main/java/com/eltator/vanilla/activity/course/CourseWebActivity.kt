/*
 * Shows a course page in a WebView on a black container, with a course info bar (title, uploader
 * name, avatar) in portrait that opens the uploader link. The course model comes from a parcelable
 * intent extra and is read lazily on first use. Full-screen video goes through
 * FullscreenChromeClient: showing a custom view hides the WebView, adds the view to the container,
 * forces landscape and sets isFullscreen. A back press or hide call undoes this and forces
 * portrait. onConfigurationChanged toggles the window full-screen flags and the info bar to match
 * the orientation.
 */
package com.eltator.vanilla.activity.course

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import app.video.util.setLightNavigationBar
import app.course.CourseBackClickListener
import app.course.ThrottledLambdaClickListener
import app.course.CourseWebInsetsListener
import app.web.insets.SoftKeyboardResizer
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.vanilla.activity.course.jsbridge.CourseJSBridge
import com.eltator.vanilla.activity.web.WebActivity
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.databinding.ActivityCourseWebBinding
import com.eltator.vanilla.net.model.course.CourseModel
import com.eltator.vanilla.utils.WebViewLifecycleObserver

class CourseWebActivity : BaseActivity() {

    /**
     * Set and cleared only by FullscreenChromeClient; onBackPressed reads it to choose between
     * leaving full screen and normal back handling.
     */
    private var isFullscreen = false

    val binding by lazy {
        val binding = ActivityCourseWebBinding.inflate(layoutInflater)
        return@lazy binding
    }

    /**
     * The !! makes the first read throw when the extra is absent. A read that first happens inside
     * the runCatching around the page load is caught there.
     */
    private val courseData by lazy {
        intent?.getParcelableExtra<CourseModel.Result>("EXTRA_COURSE_MODEL_RESULT")!!
    }

    /**
     * One instance is kept so that onBackPressed can call onHideCustomView on the same client that
     * holds the current custom view.
     */
    private val chromeClient = FullscreenChromeClient()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        SoftKeyboardResizer(this)
        binding.webContainer.setBackgroundResource(android.R.color.black)
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        window.setLightNavigationBar(false)
        window.decorView.setOnApplyWindowInsetsListener(CourseWebInsetsListener(this))
        binding.coverImage.setOnClickListener(CourseBackClickListener(this))
        // When landscape is requested, the info bar is hidden and its click removed. Otherwise it
        // is filled from courseData and opens upLink.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            binding.layoutCourseInfo.isVisible = false
            binding.layoutCourseInfo.setOnClickListener(null)
        } else {
            binding.layoutCourseInfo.isVisible = true
            // upLink is read when the bar is clicked, not during setup.
            binding.layoutCourseInfo.setOnClickListener(ThrottledLambdaClickListener {
                WebActivity.launch(
                    this@CourseWebActivity,
                    courseData.upLink
                )
            })
            binding.titleText.text = courseData.title
            binding.subtitleText.text = courseData.upName

            // A placeholder resource is shown while upPic loads.
            Glide.with(this).load(courseData.upPic)
                .placeholder(2131231559)
                .into(binding.avatarImage)
        }
        WebView.setWebContentsDebuggingEnabled(false)
        binding.webView.settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportZoom(false)
            builtInZoomControls = false
            // Lets the page start media playback without a user tap.
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            cacheMode = WebSettings.LOAD_DEFAULT
            loadWithOverviewMode = true
        }
        binding.webView.run {
            // Page scripts reach CourseJSBridge under the name "bridge".
            addJavascriptInterface(CourseJSBridge(), "bridge")
            webViewClient = CourseWebViewClient()
            webChromeClient = chromeClient
            this@CourseWebActivity.lifecycle.addObserver(WebViewLifecycleObserver(this, this@CourseWebActivity))
            // A null iframeUrl, or a failed read of courseData, throws inside runCatching and is
            // swallowed, so no URL is loaded. Otherwise the same URL is also passed to
            // SensorsDataAutoTrackHelper.
            runCatching {
                val url = courseData.iframeUrl!!
                loadUrl(url)
                SensorsDataAutoTrackHelper.loadUrl2(binding.webView, url)
            }
        }
    }

    override fun onBackPressed() {
        // While a custom view is shown, back leaves full screen instead of running the default
        // back action.
        if (isFullscreen) {
            chromeClient.onHideCustomView()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        // Only portrait and landscape are handled. Any other value leaves the flags and the info
        // bar unchanged. Each branch clears one flag of the pair and adds the other, so only one
        // of them is set afterwards.
        when (config.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                binding.layoutCourseInfo.isVisible = true
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                binding.layoutCourseInfo.isVisible = false
            }
        }
    }

    /**
     * customView and customViewCallback are set together in onShowCustomView and cleared together
     * in onHideCustomView.
     */
    inner class FullscreenChromeClient : WebChromeClient() {
        private var customView: View? = null
        private var customViewCallback: CustomViewCallback? = null

        @SuppressLint("SourceLockedOrientationActivity")
        override fun onHideCustomView() {
            // The WebView is shown again and the state is reset even if nothing was shown.
            // Removal, the callback notice and forcing portrait happen only when both the view and
            // the callback are held.
            binding.webView.visibility = View.VISIBLE
            customView?.let { view ->
                customViewCallback?.let { callback ->
                    view.visibility = View.GONE
                    binding.webContainer.removeView(customView)
                    callback.onCustomViewHidden()
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            customView = null
            customViewCallback = null
            this@CourseWebActivity.isFullscreen = false
            super.onHideCustomView()
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            super.onShowCustomView(view, callback)
            // A second show while one is active is refused by telling the new callback at once
            // that it is hidden.
            if (customView != null) {
                callback.onCustomViewHidden()
                return
            }
            customView = view
            // The index places the view before the container's last two children. For example,
            // with four children it is inserted at position 2.
            binding.webContainer.addView(customView, binding.webContainer.childCount - 2)
            this.customViewCallback = callback
            binding.webView.isVisible = false
            // When this change reaches onConfigurationChanged, the landscape branch sets
            // FLAG_FULLSCREEN and hides the info bar.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            this@CourseWebActivity.isFullscreen = true
        }
    }

    /**
     * shouldOverrideUrlLoading defers to the superclass, and onPageFinished does nothing, so page
     * navigation keeps the default WebViewClient behaviour.
     */
    inner class CourseWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {

        }
    }
}
