/*
 * Adapts an app WebDownloadListener to the platform DownloadListener, passing every download start
 * through unchanged; with a null listener each call does nothing.
 */
package com.bilibili.app.comm.bh;

import android.webkit.DownloadListener;

import app.webview.callback.WebDownloadListener;

public final class DownloadListenerAdapter implements DownloadListener {
    private final WebDownloadListener listener;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (listener != null) {
            listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }

    public DownloadListenerAdapter(WebDownloadListener listener) {
        this.listener = listener;
    }

}
