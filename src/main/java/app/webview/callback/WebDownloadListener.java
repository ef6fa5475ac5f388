/*
 * Receives a starting download's URL, agent, disposition, mime type and length.
 */
package app.webview.callback;

public interface WebDownloadListener {
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
