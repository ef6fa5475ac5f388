/*
 * Web-side name for the platform ValueCallback that adds no methods of its own.
 */
package app.webview.callback;

import android.webkit.ValueCallback;

public interface WebValueCallback<T> extends ValueCallback<T> {
}
