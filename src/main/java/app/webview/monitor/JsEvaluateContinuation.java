/*
 * Bolts continuation that evaluates the previous task's string result as script in the wrapped web
 * view; it skips empty results, logs any evaluation failure, and always yields null.
 */
package app.webview.monitor;

import android.text.TextUtils;
import android.util.Log;

import app.util.StringHelpers;
import app.webview.WebViewProxy;

import bolts.Continuation;
import bolts.Task;

public final class JsEvaluateContinuation<TTaskResult, TContinuationResult> implements Continuation<TTaskResult, TContinuationResult> {
    public final WebViewProxy webView;

    public JsEvaluateContinuation(WebViewProxy webView) {
        this.webView = webView;
    }

    @Override
    public TContinuationResult then(Task<TTaskResult> task) {
        // The task result must be a String or null; any other type throws here, outside the try.
        String str = (String) task.getResult();
        if (!TextUtils.isEmpty(str)) {
            try {
                WebViewProxy webViewProxy = this.webView;
                webViewProxy.evaluateJavascript2(str, null);
            } catch (Exception e) {
                Log.e("BiliWebMonitor", StringHelpers.newBuilderString("evaluateJavascript fail!").append(e.getLocalizedMessage()).toString());
                e.printStackTrace();
            }
        }
        return null;
    }
}
