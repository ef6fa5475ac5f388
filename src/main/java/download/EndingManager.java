/*
 * Fetches the ending video described by the server, caches it in a dedicated files directory and
 * hands the best available ending to an editor callback. prepare chains the API lookup, a HEAD
 * request, an md5 comparison with the cached file, an optional download into a temp file and the
 * saving of that file under a hash-based name. It then attaches the current ending, falls back to
 * the bundled default copy, or shows a toast. The static isPreparing flag makes prepare return
 * early while a run is in flight, and the endingName preference records which file in the
 * directory is current.
 */
package download;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.core.net.ServiceFactory;
import app.util.store.AppContext;
import app.util.store.Flags;
import app.util.store.PreferenceStore;
import app.video.timeline.build.TimelineBuilder;
import app.core.VideoUtils;
import app.network.service.MontageApi;

import com.eltator.library.base.utils.file.FileUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

public class EndingManager {
    /**
     * Set when prepare starts a run and cleared only by finish or onComplete; while it is true,
     * further prepare calls do nothing.
     */
    public static boolean isPreparing = false;
    /**
     * When true, EndingFileCheckFunction leaves a downloaded temp file in place instead of saving
     * it as the ending.
     */
    public static boolean skipCopy = false;

    /**
     * lifecycleOwner must also be a Context because it is cast to one; callback may be null, in
     * which case the run only refreshes the cached ending.
     */
    public static void prepare(LifecycleOwner lifecycleOwner, boolean replace, @Nullable EndingCallback callback) {
        if (isPreparing) {
            boolean debug = Flags.ENABLED;
            return;
        }
        // The pipeline steps get only a weak reference, so they do not keep the owner reachable
        // while the request runs.
        WeakReference contextRef = new WeakReference((Context) lifecycleOwner);
        isPreparing = true;
        Context context = (Context) contextRef.get();

        File endingDir = getEndingDir();
        File defaultFile = new File(endingDir, "defaultEnding");
        // The bundled default is copied in the background on the io executor, so on a first run it
        // may still be missing when finish checks for it.
        if (!defaultFile.exists()) {
            // the executors are static, reached through a typed null holder
            AppContext.MainHandlerHolder mainHandlerHolder = null;
            mainHandlerHolder.executors.io.execute(new CopyDefaultEndingTask(context, defaultFile));
        }
        // This client serves only the HEAD request in FetchFilmTailHeadFunction; a timeout there
        // ends in onError, which still falls through to finish.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(5L, TimeUnit.SECONDS);
        builder.connectTimeout(5L, TimeUnit.SECONDS);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        boolean debug = Flags.ENABLED;
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(interceptor);

        OkHttpClient client = builder.build();
        // The steps run in order: API result to HEAD response, response to a url/needDownload
        // JSON, JSON to an Observable of the file, then the optional save; the lifecycle
        // transformer is applied last.
        Observable observe = ServiceFactory.ApiFactory.create(MontageApi.class).getFilmTail()
                .map(new FetchFilmTailHeadFunction(client))
                .map(new ReadContentMd5Function(contextRef))
                .flatMap(new DownloadOrCacheFunction(contextRef))
                .map(new EndingFileCheckFunction(contextRef))
                .compose(VideoUtils.toRxTransformer(lifecycleOwner));

        // onNext and onError both end in finish, so a callback gets a file or a toast whether or
        // not the network steps succeeded.
        observe.subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object obj) {
                boolean debug = Flags.ENABLED;
                finish();
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                boolean debug = Flags.ENABLED;
                finish();
            }

            @Override
            public void onComplete() {
                // Only clears the flag, because after an emission finish has already run from
                // onNext.
                isPreparing = false;
            }

            // hands the downloaded ending, else the default one, to the callback
            public final void finish() {
                isPreparing = false;
                // With no callback the run ends here; any saving of the ending has already
                // happened in the pipeline.
                if (callback == null) {
                    return;
                }
                // The ending is resolved again from the preference instead of using the emitted
                // file; with no endingName stored it resolves to defaultEnding, the same path as
                // defaultFile, so this first branch also covers the copied default.
                File endingFile = getEndingFile((Context) contextRef.get());
                if (endingFile.exists()) {
                    boolean debug = Flags.ENABLED;
                    AppContext.MainHandlerHolder mainHandlerHolder = null;
                    mainHandlerHolder.executors.background.execute(new ApplyTempEndingTask(callback, endingFile, replace));
                } else {
                    // Reached when the stored endingName names a file that no longer exists; the
                    // copied default is attached instead, and if that is missing too a toast is
                    // shown.
                    if (defaultFile.exists()) {
                        boolean debug = Flags.ENABLED;
                        AppContext.MainHandlerHolder mainHandlerHolder = null;
                        mainHandlerHolder.executors.background.execute(new ApplyEndingFileTask(callback, defaultFile, replace));
                    } else {
                        boolean debug = Flags.ENABLED;
                        AppContext.MainHandlerHolder mainHandlerHolder = null;
                        Objects.requireNonNull(callback);
                        mainHandlerHolder.executors.background.execute(new ShowToastTask(callback));
                    }
                }

            }
        });
    }


    /**
     * Builds the current ending's path inside the ending directory from the endingName preference,
     * which defaults to defaultEnding; the file may not exist.
     */
    public static File getEndingFile(Context context) {
        File dir = getEndingDir();
        String endingName = PreferenceStore.getInstance(context).getStringWithDefault("endingName", "defaultEnding");
        return new File(dir, endingName);
    }


    /**
     * Creates the directory when it is absent, so callers can build file paths under it directly.
     */
    public static File getEndingDir() {
        File dir = FileUtils.getFilesDir(FileUtils.FILE.ENDING);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * Fixed temp path shared by the download step and saveEndingFile.
     */
    public static File getTempEndingFile(Context context) {
        File dir = getEndingDir();
        return new File(dir, "tempEnding");
    }

    /**
     * Moves the temp download into the ending directory under the name ending plus
     * VideoUtils.md5String of its base64 md5. The name is recorded only when the move succeeded
     * and the moved file reports a positive duration.
     */
    public static void saveEndingFile(Context context) {
        File temp = getTempEndingFile(context);
        if (!temp.exists()) {
            return;
        }
        String targetName = "ending" + VideoUtils.md5String(VideoUtils.md5Base64(temp));
        File target = new File(getEndingDir(), targetName);
        boolean result = FileUtils.moveFile(temp, target);

        // A duration of zero or less keeps the previous endingName current, even though the file
        // has already been moved.
        if (TimelineBuilder.getVideoDurationOnMain(target.getPath()) <= 0L) {
            return;
        }
        if (result) {
            PreferenceStore.getInstance(context).putString("endingName", targetName);
        }

    }

    /**
     * Marker type; the tasks cast instances to VideoEditContext, so callers must pass an object of
     * that type.
     */
    public interface EndingCallback {

    }
}
