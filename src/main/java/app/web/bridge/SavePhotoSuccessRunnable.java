/*
 * Calls the page's savePhotoSuccess() JavaScript function in the activity's WebView;
 * SavePhotoRunnable posts it to the main handler once a photo is saved.
 */
package app.web.bridge;

import com.eltator.vanilla.activity.web.WebActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SavePhotoSuccessRunnable implements Runnable {
    public final WebActivity webActivity;

    public SavePhotoSuccessRunnable(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public final void run() {
        WebActivity webActivity = this.webActivity;
        Intrinsics.checkNotNullParameter(webActivity, "$webActivity");
        final String script = "savePhotoSuccess()";
        // WebView requires evaluateJavascript on the UI thread, and the null callback discards the
        // script's result.
        webActivity.getWebView().evaluateJavascript(script, null);
    }
}
