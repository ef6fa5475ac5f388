/*
 * Receives the page's result after loadProducts runs; it only logs success and ignores the value.
 */
package app.web.insets;

import android.webkit.ValueCallback;

import app.log.AppLog;

public final class ProductsLoadCallback implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String obj) {
        AppLog.debug("loadProducts", "success");
    }
}
