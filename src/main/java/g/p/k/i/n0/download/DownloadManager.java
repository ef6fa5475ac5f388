/*
 * Starts material downloads with FileDownloader and fans their events out to registered callbacks.
 * startDownload queues one task per material URL, tags each task, and runs the tasks in parallel
 * with the shared taskListener. That listener reports back to INSTANCE through DownloadListener2,
 * which forwards each event only to callbacks whose accepts(filter) is true. The callback list is
 * static, so every user of the singleton shares the same registrations.
 */
package g.p.k.i.n0.download;

import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;

import app.log.AppLog;
import app.log.DebugLog;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: [素材下载]
 * ---------------------
 */
public final class DownloadManager implements DownloadListener2 {
    public static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Declared after INSTANCE so the static initializer passes an already constructed manager; in
     * the reverse order it would receive null. Building it also applies the listener constructor's
     * thread-count setting when this class loads.
     */
    public static final MaterialDownloadListener taskListener = new MaterialDownloadListener(INSTANCE);

    public static final List<DownloadCallback> callbacks = new ArrayList<>();

    public final void startDownload(MaterialFilter filter, BaseMaterial material, int index, int count, DownloadTrigger trigger) {
        DebugLog.trace(filter.toString());
        MaterialDownloadListener materialDownloadListener = taskListener;
        AppLog.infoAll("downloadDebug", new StringBuilder("download = ").append(materialDownloadListener.hashCode()).toString());
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(materialDownloadListener);
        List<String> downloadUrls = material.getDownloadUrls();
        ArrayList tasks = new ArrayList();
        // Every URL of the material gets the same index, count and trigger, so a material with
        // three URLs produces three start and finish events that all carry one index.
        for (String url : downloadUrls) {
            MaterialDownloadListener.MaterialTaskInfo taskInfo = new MaterialDownloadListener.MaterialTaskInfo(material, index, count, trigger);
            BaseDownloadTask task = FileDownloader.getImpl().create(url);
            // The download goes to a temporary name ending in .DOWNLOAD, which completed() renames
            // once the task is done. The false argument makes this a file path rather than a
            // directory.
            task.setPath(material.getSavePath(url) + ".DOWNLOAD", false);
            task.setTag(2, taskInfo);
            // Tag keys 1 (URL), 2 (task info) and 3 (filter) are the keys MaterialDownloadListener
            // reads back, so changing a key here means changing it there too.
            task.setTag(1, url);
            task.setTag(3, filter);
            tasks.add(task);
            AppLog.infoAll("downloadDebug", "url = " + url);
        }
        queueSet.downloadTogether((BaseDownloadTask[]) tasks.toArray(new BaseDownloadTask[tasks.size()]));
        queueSet.start();
    }

    public final void addCallback(DownloadCallback callback) {
        // Removing first keeps a callback in the list at most once and moves a re-added callback
        // to the end of the dispatch order.
        callbacks.remove(callback);
        callbacks.add(callback);
    }

    public final void removeCallback(DownloadCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onDownloadFinished(String url, MaterialFilter filter, int index, int count, DownloadTrigger trigger) {
        for (DownloadCallback downloadCallback : callbacks) {
            if (downloadCallback.accepts(filter)) {
                downloadCallback.onDownloadFinished(url, filter, index, count, trigger);
            }
        }
    }

    @Override
    public void onDownloadProgress(MaterialFilter filter, int index, int count, int soFar, int total) {
        for (DownloadCallback downloadCallback : callbacks) {
            if (downloadCallback.accepts(filter)) {
                downloadCallback.onDownloadProgress(filter, index, count, soFar, total);
            }
        }
    }

    @Override
    public void onDownloadStart(String url, MaterialFilter filter, int index, int count) {
        DebugLog.trace(filter.toString());
        for (DownloadCallback downloadCallback : callbacks) {
            if (downloadCallback.accepts(filter)) {
                downloadCallback.onDownloadStart(url, filter, index, count);
            }
        }
    }

    @Override
    public void onDownloadError(MaterialFilter filter, int index, int count) {
        for (DownloadCallback downloadCallback : callbacks) {
            if (downloadCallback.accepts(filter)) {
                downloadCallback.onDownloadError(filter, index, count);
            }
        }
    }
}
