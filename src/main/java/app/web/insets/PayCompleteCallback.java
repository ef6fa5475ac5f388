/*
 * Receives the page's result after the pay-complete script runs; it only logs success and ignores
 * the value.
 */
package app.web.insets;

import android.webkit.ValueCallback;

import app.log.AppLog;

public final class PayCompleteCallback implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String obj) {
        AppLog.debug("loadPayComplete", "success");
    }
}
