/*
 * Applies system window insets to a WebView as layout margins and then consumes them.
 */
package app.web.insets

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.webkit.WebView
import androidx.core.view.WindowInsetsCompat

class WebInsetsListener(val webView: WebView, val enableTopInset: Boolean) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        val compat = WindowInsetsCompat.toWindowInsetsCompat(insets)
        // The WebView's layout params must be MarginLayoutParams; any other type makes this cast
        // throw.
        val params = webView.layoutParams as ViewGroup.MarginLayoutParams
        // The top inset is only applied when requested; the bottom inset always is
        val top = if (enableTopInset) compat.systemWindowInsetTop else 0
        params.setMargins(params.leftMargin, top, params.rightMargin, compat.systemWindowInsetBottom)
        webView.layoutParams = params
        // Reassigning layoutParams applies the new margins. The returned insets have their system
        // window insets consumed.
        return compat.consumeSystemWindowInsets().toWindowInsets()!!
    }
}
