package g.p.k.i.n0.download;

import com.eltator.vanilla.activity.album.bean.DownloadTrigger;

/**
 * The interface Download listener 2.
 */
public interface DownloadListener2 {
    /**
     * On download finished.
     *
     * @param url     the url
     * @param filter  the filter
     * @param index   the index
     * @param count   the count
     * @param trigger the trigger
     */
    void onDownloadFinished(String url, MaterialFilter filter, int index, int count, DownloadTrigger trigger);

    /**
     * On download progress.
     *
     * @param filter the filter
     * @param index  the index
     * @param count  the count
     * @param soFar  the so far
     * @param total  the total
     */
    void onDownloadProgress(MaterialFilter filter, int index, int count, int soFar, int total);

    /**
     * On download start.
     *
     * @param url    the url
     * @param filter the filter
     * @param index  the index
     * @param count  the count
     */
    void onDownloadStart(String url, MaterialFilter filter, int index, int count);

    /**
     * On download error.
     *
     * @param filter the filter
     * @param index  the index
     * @param count  the count
     */
    void onDownloadError(MaterialFilter filter, int index, int count);
}
