/*
 * Turns FileDownloader task events into DownloadListener2 calls, reading per-task data from the
 * tags set by DownloadManager.startDownload. On completion it renames the temporary file on an io
 * thread and records the result on the material's album item according to the URL type, unzipping
 * archives and binding their extracted files. It then reports the finish on the main thread.
 * Start, progress and error events are forwarded directly on whatever thread delivers them, while
 * pending, paused and warn are only logged.
 */
package g.p.k.i.n0.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumEffect;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumSticker;

import app.log.AppLog;
import app.log.DebugLog;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class MaterialDownloadListener extends FileDownloadListener {
    /**
     * Receiver of every forwarded event; in DownloadManager this is the manager singleton itself.
     */
    public final DownloadListener2 listener;

    /**
     * Per-task data created in startDownload for each URL and stored under tag 2; its index and
     * count are passed through unchanged to every event for that task.
     */
    public static class MaterialTaskInfo {
        public int count;
        public int index;
        public BaseMaterial material;
        public DownloadTrigger trigger;

        public MaterialTaskInfo(BaseMaterial material, int index, int count, DownloadTrigger trigger) {
            this.material = material;
            this.index = index;
            this.count = count;
            this.trigger = trigger;
        }
    }

    public MaterialDownloadListener(DownloadListener2 listener) {
        this.listener = listener;
        // If any task is already active, FileDownloader only logs a warning and 12 is not applied.
        FileDownloader.getImpl().setMaxNetworkThreadCount(12);
    }

    @Override
    public void completed(BaseDownloadTask task) {
        // Captured as a final local so that both the io-side subscribe and the main-thread
        // consumer can use the same URL.
        final String url = task.getTag(1).toString();
        new ObservableCreate<>(new ObservableOnSubscribe<MaterialTaskInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<MaterialTaskInfo> emitter) throws Exception {
                MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) task.getTag(2);
                String path = task.getPath();
                try {
                    File file = new File(path);
                    // strip the ".DOWNLOAD" suffix added when the task was created
                    String substring = path.substring(0, path.length() - 9);
                    // For example, x.zip.DOWNLOAD (14 characters) loses its last 9 characters and
                    // becomes x.zip.
                    File renamedFile = new File(substring);
                    file.renameTo(renamedFile);
                    // Matching is by substring anywhere in the URL, in this order, so a URL
                    // containing both .mgc and .mkn is handled as .mgc. The first two branches
                    // cast the album item to AlbumVideo.
                    if (url.contains(".mgc")) {
                        ((AlbumVideo) materialTaskInfo.material.getAlbumItem()).setMknAttachedPath(substring);
                    } else if (url.contains(".mkn")) {
                        ((AlbumVideo) materialTaskInfo.material.getAlbumItem()).setMknPath(substring);
                    } else if (url.contains(".zip")) {
                        // The archive is unpacked into its own directory, and that parent
                        // directory, not the archive itself, is what bindExtractedFiles receives.
                        FileUtils.unzipFile(renamedFile, renamedFile.getParentFile());
                        MaterialDownloadListener.bindExtractedFiles(MaterialDownloadListener.this, materialTaskInfo.material, renamedFile.getParentFile());
                    } else {
                        // Any other URL type is treated as a plain file, and its final path is
                        // stored on both the album item and the material.
                        materialTaskInfo.material.getAlbumItem().setPath(substring);
                        materialTaskInfo.material.setPath(substring);
                    }
                } catch (Exception e) {
                    // Any exception while renaming or binding reports an error from this io thread
                    // and returns without emitting, so onDownloadFinished is not called for this
                    // task.
                    e.printStackTrace();
                    AppLog.infoAll("downloadDebug", new StringBuilder("error ").append(e.getMessage()).toString());
                    MaterialDownloadListener materialDownloadListener = MaterialDownloadListener.this;
                    materialDownloadListener.listener.onDownloadError(materialDownloadListener.getFilter(task), materialTaskInfo.index, materialTaskInfo.count);
                    return;
                }
                // Emitted only when the handling above succeeded.
                emitter.onNext(materialTaskInfo);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                // Runs on the main thread because of observeOn, and reads the filter again from
                // tag 3 of the same task.
                MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) obj;
                MaterialDownloadListener materialDownloadListener = MaterialDownloadListener.this;
                materialDownloadListener.listener.onDownloadFinished(url, materialDownloadListener.getFilter(task), materialTaskInfo.index, materialTaskInfo.count, materialTaskInfo.trigger);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable obj) throws Exception {
                // Errors that reach the stream are only logged here, and no error callback is made
                // from this path.
                AppLog.infoAll("downloadDebug", new StringBuilder("throwable ").append(obj.getMessage()).toString());
            }
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    @Override
    public void error(BaseDownloadTask task, Throwable error) {
        MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) task.getTag(2);
        // Forwards the failure with the task's stored index and count; the Throwable is only
        // printed and is not passed on.
        this.listener.onDownloadError(getFilter(task), materialTaskInfo.index, materialTaskInfo.count);
        error.printStackTrace();
    }

    @Override
    public void paused(BaseDownloadTask task, int soFar, int total) {
        AppLog.infoAll("downloadDebug", new StringBuilder("mmm paused = ").append(hashCode()).toString());
    }

    @Override
    public void progress(BaseDownloadTask task, int soFar, int total) {
        String url = task.getTag(1).toString();
        // progress of .mkn and .mgc files is not reported
        boolean skipProgress = true;
        // For example, a URL ending in .zip reports progress, while one containing .mkn anywhere
        // in it stays silent.
        if (!url.contains(".mkn") && !url.contains(".mgc")) {
            skipProgress = false;
        }
        if (!skipProgress) {
            MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) task.getTag(2);
            // soFar and total are the byte counts supplied by the library, passed through
            // unchanged.
            this.listener.onDownloadProgress(getFilter(task), materialTaskInfo.index, materialTaskInfo.count, soFar, total);
            DebugLog.log(task.getTag(1) + ", " + soFar + ", " + total);
        }
    }

    public final MaterialFilter getFilter(BaseDownloadTask task) {
        // Returns the filter that startDownload stored under tag 3.
        return (MaterialFilter) task.getTag(3);
    }

    @Override
    public void pending(BaseDownloadTask task, int soFar, int total) {
        AppLog.infoAll("downloadDebug", new StringBuilder("mmm pending = ").append(hashCode()).toString());
    }

    @Override
    public void started(BaseDownloadTask task) {
        MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) task.getTag(2);
        // Sent once per task when its transfer starts, so a material with several URLs produces
        // several start events.
        this.listener.onDownloadStart(task.getTag(1).toString(), getFilter(task), materialTaskInfo.index, materialTaskInfo.count);
        DebugLog.log(task.getTag(1).toString());
    }

    @Override
    public void warn(BaseDownloadTask task) {
        AppLog.infoAll("downloadDebug", new StringBuilder("mmm warn = ").append(hashCode()).toString());
    }

    /**
     * Fills the album item from files found in the given directory after unzipping. Resource type
     * 6 expects an AlbumSticker item and type 7 an AlbumEffect item, while any other type leaves
     * the item unchanged. Each path is set only when a non-empty match is found, so an earlier
     * value survives a missing file.
     */
    public static void bindExtractedFiles(MaterialDownloadListener materialDownloadListener, BaseMaterial baseMaterial, File file) {
        int resourceType = baseMaterial.getResourceType();
        if (resourceType == 6) {
            String resPath = FileUtils.findFirstFilePath(file, ".animatedsticker");
            if (!TextUtils.isEmpty(resPath)) {
                ((AlbumSticker) baseMaterial.getAlbumItem()).setUuidResPath(resPath);
            }
            String licPath = FileUtils.findFirstFilePath(file, ".lic");
            if (!TextUtils.isEmpty(licPath)) {
                ((AlbumSticker) baseMaterial.getAlbumItem()).setUuidLicPath(licPath);
            }
            String path = FileUtils.findFilePathByExtensions(file, FileUtils.IMAGE_EXTENSIONS);
            if (!TextUtils.isEmpty(path)) {
                ((AlbumSticker) baseMaterial.getAlbumItem()).setPath(path);
            }
            ((AlbumSticker) baseMaterial.getAlbumItem()).setUuid(baseMaterial.getUuid());
        } else if (resourceType == 7) {
            String resPath = FileUtils.findFirstFilePath(file, ".videofx");
            if (!TextUtils.isEmpty(resPath)) {
                ((AlbumEffect) baseMaterial.getAlbumItem()).setUuidResPath(resPath);
            }
            String licPath = FileUtils.findFirstFilePath(file, ".lic");
            if (!TextUtils.isEmpty(licPath)) {
                ((AlbumEffect) baseMaterial.getAlbumItem()).setUuidLicPath(licPath);
            }
            String path = FileUtils.findFilePathByExtensions(file, FileUtils.IMAGE_EXTENSIONS);
            if (!TextUtils.isEmpty(path)) {
                ((AlbumEffect) baseMaterial.getAlbumItem()).setPath(path);
            }
            List<File> licFiles = FileUtils.findFiles(file, ".lic");
            if (licFiles != null && !licFiles.isEmpty()) {
                // Only the first listed licence file is used. For example, a.b.lic gives a,
                // because the name is cut at its first dot.
                File licFile = licFiles.get(0);
                // the effect's uuid is the licence file name without extension
                ((AlbumEffect) baseMaterial.getAlbumItem()).setUuid(licFile.getName().substring(0, licFile.getName().indexOf(".")));
            }
        }
    }
}
