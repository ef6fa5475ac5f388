package app.webview.resource;

/**
 * The web container's report callback, handed to AppVersionHelper.trackEvent with each monitor
 * event; it declares nothing of its own.
 */
public interface WebResourceCallback {
}
