/*
 * Wraps the shared downloader as an RxJava source of a single File. Subscribing starts a download
 * of the URL into the save path. On success the emitter receives the temp ending file from
 * EndingManager and then completes. On failure the given file is deleted and the exception is
 * passed on as an error. Start and progress events are ignored.
 */
package download;

import android.content.Context;

import app.util.store.Flags;
import app.media.library.video.io.download.DownloadListener2;
import app.media.library.video.io.download.Downloader;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public class FileDownloadTask implements ObservableOnSubscribe<File> {

    public final String url;
    public final String savePath;
    public final File file;
    public final Context context;

    public FileDownloadTask(String url, String savePath, File file, Context context) {
        this.url = url;
        this.savePath = savePath;
        this.file = file;
        this.context = context;
    }

    @Override
    public void subscribe(final ObservableEmitter<File> emitter) throws Exception {
        // Subscribe returns at once; the emitter is driven later by the listener callbacks, so the
        // observable ends only when the downloader reports completion or failure.
        Downloader.DownloaderHolder.INSTANCE.download(url, savePath, new DownloadListener2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onComplete(String path) {
                boolean enabled = Flags.ENABLED;
                emitter.onNext(EndingManager.getTempEndingFile(context));
                emitter.onComplete();
            }

            @Override
            public void onError(String error, Exception e) {
                boolean enabled = Flags.ENABLED;
                // Drop the partly written file before reporting the failure
                file.delete();
                emitter.onError(e);
            }
        });
    }
}
