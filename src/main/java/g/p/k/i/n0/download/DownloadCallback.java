/*
 * Receives the download events that DownloadManager forwards. Each event method is called only
 * when accepts(filter) returned true for that event's filter.
 */
package g.p.k.i.n0.download;

import com.eltator.vanilla.activity.album.bean.DownloadTrigger;

public interface DownloadCallback {
    void onDownloadFinished(String url, MaterialFilter filter, int index, int count, DownloadTrigger trigger);

    void onDownloadProgress(MaterialFilter filter, int index, int count, int soFar, int total);

    void onDownloadStart(String url, MaterialFilter filter, int index, int count);

    void onDownloadError(MaterialFilter filter, int index, int count);

    boolean accepts(MaterialFilter filter);
}
