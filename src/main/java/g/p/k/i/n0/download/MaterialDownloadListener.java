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

import g.j.a.a_2;
import g.j.a.h_2;
import g.j.a.i_2;
import g.j.a.m_2;
import g.j.a.q_2;
import g.j.a.k0.g_2;

import h.a.n_2;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.io.File;
import java.util.List;

/**
 * Forwards download task events to listener. It reads the url, MaterialTaskInfo and filter back
 * from keys 1, 2 and 3, as stored in DownloadManager.startDownload.
 */
public class MaterialDownloadListener extends i_2 {
    public final DownloadListener2 listener;

    /**
     * Per-task copy of the material, its index and count, and the trigger, built for each url.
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
        q_2 downloader = q_2.a_2.a;
        // If any task is already active, only the message is passed to g_2.e and 12 is not
        // applied.
        if (!h_2.b.a.a.isEmpty()) {
            g_2.e(downloader, "Can't change the max network thread count, because there are actively executing tasks in FileDownloader, please try again after all actively executing tasks are completed or invoking FileDownloader#pauseAll directly.");
            return;
        }
        m_2.b.a.a.d(12);
    }

    @Override
    public void a(a_2 task) {
        // The url under key 1 decides how the finished file is handled below.
        final String url = task.n(1).toString();
        new ObservableCreate<>(new n_2<MaterialTaskInfo>() {
            @Override
            public void a(@NonNull h.a.m_2<MaterialTaskInfo> emitter) throws Exception {
                MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) task.n(2);
                String path = task.getPath();
                try {
                    File file = new File(path);
                    // strip the ".DOWNLOAD" suffix added when the task was created
                    String substring = path.substring(0, path.length() - 9);
                    File renamedFile = new File(substring);
                    file.renameTo(renamedFile);
                    // The checks match anywhere in the url and run in this order, so a url
                    // containing both ".mgc" and ".zip" is treated as ".mgc".
                    if (url.contains(".mgc")) {
                        ((AlbumVideo) materialTaskInfo.material.getAlbumItem()).setMknAttachedPath(substring);
                    } else if (url.contains(".mkn")) {
                        ((AlbumVideo) materialTaskInfo.material.getAlbumItem()).setMknPath(substring);
                    } else if (url.contains(".zip")) {
                        // The archive is unzipped beside itself, and its parent folder is then
                        // searched for the extracted files.
                        FileUtils.unzip(renamedFile, renamedFile.getParentFile());
                        MaterialDownloadListener.bindExtractedFiles(MaterialDownloadListener.this, materialTaskInfo.material, renamedFile.getParentFile());
                    } else {
                        materialTaskInfo.material.getAlbumItem().setPath(substring);
                        materialTaskInfo.material.setPath(substring);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.infoAll("downloadDebug", new StringBuilder("error ").append(e.getMessage()).toString());
                    MaterialDownloadListener materialDownloadListener = MaterialDownloadListener.this;
                    materialDownloadListener.listener.onDownloadError(materialDownloadListener.getFilter(task), materialTaskInfo.index, materialTaskInfo.count);
                }
                // Emitted even after the catch above, so listeners get onDownloadStart after
                // onDownloadError for the same task.
                emitter.onNext(materialTaskInfo);
            }
        }).p(h.a.c0.a_2.c).k(h.a.v.a.a_2.a()).n(new h.a.y.g_2() {
            @Override
            public void accept(Object obj) throws Exception {
                MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) obj;
                MaterialDownloadListener materialDownloadListener = MaterialDownloadListener.this;
                materialDownloadListener.listener.onDownloadStart(url, materialDownloadListener.getFilter(task), materialTaskInfo.index, materialTaskInfo.count, materialTaskInfo.trigger);
            }
        }, new h.a.y.g_2() {
            @Override
            public void accept(Object obj) throws Exception {
                // Errors from the stream are only logged and are never forwarded to listener.
                AppLog.infoAll("downloadDebug", new StringBuilder("throwable ").append(((Throwable) obj).getMessage()).toString());
            }
        }, Functions.b, Functions.c);
    }

    @Override
    public void c(a_2 task, Throwable error) {
        MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) task.n(2);
        this.listener.onDownloadError(getFilter(task), materialTaskInfo.index, materialTaskInfo.count);
        error.printStackTrace();
    }

    @Override
    public void d(a_2 task, int soFar, int total) {
        AppLog.infoAll("downloadDebug", new StringBuilder("mmm paused = ").append(hashCode()).toString());
    }

    @Override
    public void f(a_2 task, int soFar, int total) {
        String url = task.n(1).toString();
        // progress of .mkn and .mgc files is not reported
        boolean skipProgress = true;
        // Only urls containing neither ".mkn" nor ".mgc" reach onDownloadProgress.
        if (!url.contains(".mkn") && !url.contains(".mgc")) {
            skipProgress = false;
        }
        if (!skipProgress) {
            MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) task.n(2);
            this.listener.onDownloadProgress(getFilter(task), materialTaskInfo.index, materialTaskInfo.count, soFar, total);
            DebugLog.log(task.n(1) + ", " + soFar + ", " + total);
        }
    }

    public final MaterialFilter getFilter(a_2 task) {
        // Returns the filter stored under key 3 in startDownload.
        return (MaterialFilter) task.n(3);
    }

    @Override
    public void e(a_2 task, int soFar, int total) {
        AppLog.infoAll("downloadDebug", new StringBuilder("mmm pending = ").append(hashCode()).toString());
    }

    @Override
    public void h(a_2 task) {
        MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) task.n(2);
        this.listener.onDownloadFinished(task.n(1).toString(), getFilter(task), materialTaskInfo.index, materialTaskInfo.count);
        DebugLog.log(task.n(1).toString());
    }

    @Override
    public void i(a_2 task) {
        AppLog.infoAll("downloadDebug", new StringBuilder("mmm warn = ").append(hashCode()).toString());
    }

    /**
     * Fills the album item's paths from the extracted files. Resource type 6 is handled as a
     * sticker and 7 as an effect. Other types are left unchanged.
     */
    public static void bindExtractedFiles(MaterialDownloadListener materialDownloadListener, BaseMaterial baseMaterial, File file) {
        int resourceType = baseMaterial.getResourceType();
        if (resourceType == 6) {
            String resPath = FileUtils.findPathByExtension(file, ".animatedsticker");
            if (!TextUtils.isEmpty(resPath)) {
                ((AlbumSticker) baseMaterial.getAlbumItem()).setUuidResPath(resPath);
            }
            String licPath = FileUtils.findPathByExtension(file, ".lic");
            if (!TextUtils.isEmpty(licPath)) {
                ((AlbumSticker) baseMaterial.getAlbumItem()).setUuidLicPath(licPath);
            }
            String path = FileUtils.findPathBySuffix(file, FileUtils.RESOURCE_SUFFIX);
            if (!TextUtils.isEmpty(path)) {
                ((AlbumSticker) baseMaterial.getAlbumItem()).setPath(path);
            }
            ((AlbumSticker) baseMaterial.getAlbumItem()).setUuid(baseMaterial.getUuid());
        } else if (resourceType == 7) {
            String resPath = FileUtils.findPathByExtension(file, ".videofx");
            if (!TextUtils.isEmpty(resPath)) {
                ((AlbumEffect) baseMaterial.getAlbumItem()).setUuidResPath(resPath);
            }
            String licPath = FileUtils.findPathByExtension(file, ".lic");
            if (!TextUtils.isEmpty(licPath)) {
                ((AlbumEffect) baseMaterial.getAlbumItem()).setUuidLicPath(licPath);
            }
            String path = FileUtils.findPathBySuffix(file, FileUtils.RESOURCE_SUFFIX);
            if (!TextUtils.isEmpty(path)) {
                ((AlbumEffect) baseMaterial.getAlbumItem()).setPath(path);
            }
            // Only the first listed ".lic" file gives the uuid. Without one, the uuid is left as
            // it was.
            List<File> licFiles = FileUtils.listFilesByExtension(file, ".lic");
            if (licFiles != null && !licFiles.isEmpty()) {
                File licFile = licFiles.get(0);
                // the effect's uuid is the licence file name without extension
                ((AlbumEffect) baseMaterial.getAlbumItem()).setUuid(licFile.getName().substring(0, licFile.getName().indexOf(".")));
            }
        }
    }
}
