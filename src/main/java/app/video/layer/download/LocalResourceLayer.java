package app.video.layer.download;

import android.os.Handler;
import android.os.Looper;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.video.menu.layer.property.ILocalDetailModel;
import com.eltator.vanilla.activity.video.menu.layer.property.ILocalModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.editor.clip.action.EditorActionListener;
import app.editor.menu.PopLayerManager;
import app.video.edit.action.VideoEditPresenter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A menu layer of downloadable resources (transitions, backgrounds, effects): it loads the
 * server's categories, turns each available one into a local model, and downloads an item's
 * package into its own folder under the layer's files directory before it is applied.
 *
 * @param <CATEGORY> a category of the menu, holding its items
 * @param <ITEM>     an item of a category
 * @param <RESPONSE> a category as the server sends it
 */
public abstract class LocalResourceLayer<CATEGORY extends ILocalModel<ITEM>, ITEM extends ILocalDetailModel, RESPONSE extends Availability>
        extends ConfirmCancelLayer {

    /** Hears the categories of the menu, or that they could not be loaded. */
    public interface ListCallback<T> {
        void onLoaded(List<T> categories);

        default void onError() {
        }
    }

    /** Hears a download: start, progress (0..1), end, failure, and the folder of the item (or its one file). */
    public interface DownloadCallback {
        default void onStart() {
        }

        default void onProgress(float percent) {
        }

        default void onFinish() {
        }

        default void onFailed() {
        }

        default void onFileReady(Object item, File directory) {
        }

        default void onDownloaded(Object item, File directory) {
            onFileReady(item, directory);
        }
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LocalResourceLayer(String name, PopLayerManager popManager, VideoEditPresenter instruction, EditorActionListener activityCtrl) {
        super(name, popManager, instruction, activityCtrl);
    }

    /** The local model of a category the server sent; its items' folders lie in directory. */
    public abstract CATEGORY createLocalModel(RESPONSE response, File directory);

    public abstract void setLoading(boolean loading);

    /** The item at itemPosition of the category at position changed (e.g. its download state). */
    public abstract void notifyItemChanged(int position, int itemPosition);

    /** Where the items' packages are kept. */
    public File getFilesDirectory() {
        return getResourceDir();
    }

    public File getResourceDir() {
        return FileUtils.getFilesDir(FileUtils.FILE.MATERIAL);
    }

    /** The files an item's package must hold (file suffixes); null when any content will do. */
    public String[] getDetailKeys(ITEM item) {
        return getModelSuffixArray(item);
    }

    public String[] getModelSuffixArray(ITEM item) {
        return null;
    }

    /** True when the item's package is downloaded and holds its files, so it can be applied. */
    public boolean isDetailSelectable(ITEM item) {
        return isModelValid(item);
    }

    public boolean isModelValid(ITEM item) {
        return isDownloaded(item);
    }

    /** The item's download state as its folder shows it: downloaded, or not started. */
    public void refreshDownloadState(ITEM item) {
        item.setDownloadState(isDownloaded(item) ? ILocalDetailModel.DOWNLOAD_SUCCESS : ILocalDetailModel.DOWNLOAD_NOT_START);
    }

    /** True when the item's folder holds a file of each of its detail keys (any file when none). */
    public boolean isDownloaded(ITEM item) {
        File dir = getItemDirectory(item);
        String[] keys = getDetailKeys(item);
        if (!dir.isDirectory()) {
            return false;
        }
        if (keys == null) {
            String[] files = dir.list();
            return files != null && files.length > 0;
        }
        for (String key : keys) {
            if (FileUtils.findFirstFilePath(dir, key) == null) {
                return false;
            }
        }
        return true;
    }

    /** The folder of an item's package. */
    public File getItemDirectory(ITEM item) {
        return new File(getFilesDirectory(), String.valueOf(item.getLocalId()));
    }

    /** The folder of an item's downloaded package; the item takes the package's id, its licence file's name. */
    public File getReadyDirectory(ITEM item) {
        File dir = getItemDirectory(item);
        String licence = FileUtils.findFirstFilePath(dir, ".lic");
        if (licence != null) {
            String name = new File(licence).getName();
            item.setUuid(name.substring(0, name.indexOf('.')));
        }
        return dir;
    }

    /**
     * Loads the categories: those available are turned into local models and handed to the
     * callback on the main thread; a failed request calls onError.
     */
    public void loadList(Observable<? extends BaseListModel<RESPONSE>> request, final ListCallback<CATEGORY> callback) {
        setLoading(true);
        final File directory = getFilesDirectory();
        // A request already bound to the screen (VideoUtils.toRxTransformer: a live subject, which keeps no answer)
        // is subscribed at once: subscribed later on an IO thread, its answer may have gone by.
        request.map(model -> {
            List<CATEGORY> categories = new ArrayList<>();
            List<RESPONSE> result = model.getResult();
            if (result != null) {
                for (RESPONSE response : result) {
                    if (response != null && response.isAvailable()) {
                        categories.add(createLocalModel(response, directory));
                    }
                }
            }
            return categories;
        }).subscribeOn(request instanceof Subject ? Schedulers.trampoline() : Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(categories -> {
                    setLoading(false);
                    callback.onLoaded(categories);
                }, error -> {
                    setLoading(false);
                    callback.onError();
                });
    }

    /**
     * Downloads the item's package (its download path is the package's url), unzips it into the
     * item's folder and hands the folder to the callback, all callbacks on the main thread; a
     * download that is no package (a background's picture or video) is kept in the folder as it
     * is and handed on itself. The item's download state follows.
     */
    public void startDownload(final ITEM item, final DownloadCallback callback) {
        item.setDownloadState(ILocalDetailModel.DOWNLOAD_ING);
        item.setDownloadProgress(0f);
        callback.onStart();
        final File dir = getItemDirectory(item);
        new Thread(() -> {
            File ready = download(item, dir, callback);
            boolean ok = ready != null;
            mainHandler.post(() -> {
                item.setDownloadState(ok ? ILocalDetailModel.DOWNLOAD_SUCCESS : ILocalDetailModel.DOWNLOAD_FAILED);
                if (ok) {
                    callback.onFinish();
                    callback.onDownloaded(item, ready.isDirectory() ? getReadyDirectory(item) : ready);
                } else {
                    callback.onFailed();
                }
            });
        }, "resource-download").start();
    }

    private File download(ITEM item, File dir, DownloadCallback callback) {
        File zip = new File(getFilesDirectory(), item.getLocalId() + ".zip");
        try (Response response = CLIENT.newCall(new Request.Builder().url(item.getDownloadPath()).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            long total = body.contentLength();
            zip.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        float percent = (float) read / total;
                        item.setDownloadProgress(percent);
                        mainHandler.post(() -> callback.onProgress(percent));
                    }
                }
            }
            FileUtils.deleteRecursively(dir);
            dir.mkdirs();
            if (FileUtils.unzipFile(zip, dir)) {
                return dir;
            }
            List<String> path = response.request().url().pathSegments();
            File file = new File(dir, path.get(path.size() - 1));
            return zip.renameTo(file) ? file : null;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            zip.delete();
        }
    }
}
