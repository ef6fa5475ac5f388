package app.webview.monitor;

import android.text.TextUtils;
import android.util.Log;

import app.util.StringHelpers;
import app.webview.WebViewProxy;

import e.d_2;
import e.e_2;

public final class JsEvaluateContinuation<TTaskResult, TContinuationResult> implements d_2 {
    public final WebViewProxy webView;

    public JsEvaluateContinuation(WebViewProxy webView) {
        this.webView = webView;
    }

    @Override
    public Object then(e_2 task) {
        String str = (String) task.h();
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
