/*
 * Third step of the ending pipeline: turns the JSON verdict from ReadContentMd5Function into an
 * Observable of the ending file, either downloading into the temp ending file or reusing the
 * cached one.
 */
package download;

import android.content.Context;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.ref.WeakReference;

public final class DownloadOrCacheFunction implements Function {
    public final WeakReference contextRef;

    public DownloadOrCacheFunction(WeakReference contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public final Object apply(Object t) {
        WeakReference weakReference = contextRef;
        JsonObject json = (JsonObject) t;
        boolean needDownload = json.get("needDownload").getAsBoolean();
        Context context = (Context) weakReference.get();
        if (needDownload) {
            String url = json.get("url").getAsString();
            File file = EndingManager.getTempEndingFile(context);
            String path = file.getPath();
            // The download writes to the fixed temp path, which EndingFileCheckFunction later
            // moves under a hash-based name.
            FileDownloadTask task = new FileDownloadTask(url, path, file, context);
            return Observable.create(task);
        } else {
            File file = EndingManager.getEndingFile(context);
            // The cached file is emitted at once, so nothing is fetched beyond the HEAD request.
            return Observable.just(file);
        }
    }
}
