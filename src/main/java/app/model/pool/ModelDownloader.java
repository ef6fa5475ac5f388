/*
 * Contract for fetching a model file, reporting through a DownloadCallback.
 */
package app.model.pool;

import download.api.DaoProvider;

import androidx.annotation.Keep;

@Keep
public interface ModelDownloader {

    void download(String path, long size, DaoProvider provider, DownloadCallback callback);
}
