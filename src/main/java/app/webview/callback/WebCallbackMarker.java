/*
 * Empty marker type that declares no methods for implementers.
 */
package app.webview.callback;

public interface WebCallbackMarker {
}
