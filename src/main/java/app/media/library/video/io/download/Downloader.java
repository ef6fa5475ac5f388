/*
 * Runs HTTP downloads through one shared OkHttp client and reports their progress and outcome to a
 * DownloadListener2 on the main thread. Each download stores its listener in a map under a fresh
 * UUID, tags the request with that UUID and enqueues the call. The callback writes the body to the
 * target path, then posts either completion or one of three error runnables. ProgressResponseBody
 * wraps a response source in a ProgressSource, whose reads post ProgressRunnables that look up the
 * listener in the same map.
 */
package app.media.library.video.io.download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

public class Downloader {

    /**
     * Because the constructor is private, INSTANCE is the only Downloader; it is created when this
     * holder class is first loaded.
     */
    public static final class DownloaderHolder {

        public static final Downloader INSTANCE = new Downloader();
    }

    public OkHttpClient client;

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners keyed by download UUID; a null listener is stored as well, and entries are removed
     * by runnables posted to the main handler.
     */
    public Map<String, DownloadListener2> listeners;

    public class ProgressResponseBody extends ResponseBody {

        // Outer downloader, used by ProgressSource and ProgressRunnable
        public final Downloader downloader = Downloader.this;
        public ResponseBody body;
        /**
         * This is the key ProgressRunnable uses to find the listener in listeners, so progress
         * reaches a listener only when it equals the UUID that download stored.
         */
        @Nullable
        public String url;


        public ProgressResponseBody(ResponseBody responseBody, @Nullable String str) {
            this.body = responseBody;
            this.url = str;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        /**
         * Only a body with a non-null url is wrapped for progress; with a null url the raw source
         * is returned and no progress is posted.
         */
        @Override
        public BufferedSource source() {
            BufferedSource source = this.body.source();
            String str = this.url;
            if (str == null) {
                return source;
            }
            ProgressSource progressSource = new ProgressSource(this, source);
            return Okio.buffer(progressSource);
        }

    }

    private Downloader() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ProgressInterceptor(this));
        this.client = builder.build();
        this.listeners = new HashMap<>();
    }

    /**
     * Returns the enqueued Call, or null when the request cannot be built, for example from a
     * malformed URL; onStart runs synchronously on the calling thread before the call is enqueued.
     */
    public Call download(String url, @NonNull String onComplete, @Nullable DownloadListener2 listener) {

        String uuid = UUID.randomUUID().toString();
        this.listeners.put(uuid, listener);
        final File file = new File(onComplete);
        Request request;
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.tag(Object.class, uuid);
            request = requestBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
            this.listeners.remove(uuid);

            return null;
        }
        Call newCall = this.client.newCall(request);
        if (listener != null) {
            listener.onStart();
        }
        Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Downloader.this.mainHandler.post(() -> Downloader.this.listeners.remove(uuid));
                if (listener != null) {
                    Downloader.this.mainHandler.post(new ErrorRunnable(listener, e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Handler handler;
                Runnable runnable;
                ResponseBody body = response.body();
                // A response with no body, or with an error status, is reported as No Resources.
                if (body != null && !response.isSuccessful()) {
                    body.close();
                    body = null;
                }
                if (body != null) {
                    BufferedSource bufferedSource = body.source();

                    File fileDir = file;
                    // true only when the parent directory is missing and cannot be created
                    boolean isMake = !fileDir.exists();
                    if (isMake) {
                        isMake = !fileDir.getParentFile().exists();
                        if (isMake) {
                            isMake = !fileDir.getParentFile().mkdirs();
                        }
                    }

                    long written;
                    if (!isMake) {
                        BufferedSink bufferedSink = null;
                        try {
                            // An existing file at the path is overwritten; a write failure closes
                            // the sink, deletes the partial file and counts as zero bytes written.
                            Sink appendingSink = Okio.sink(fileDir);
                            bufferedSink = Okio.buffer(appendingSink);
                            written = bufferedSink.writeAll(bufferedSource);
                            bufferedSink.close();
                            bufferedSource.close();
                        } catch (Exception e2) {
                            try {
                                if (bufferedSink != null) {
                                    bufferedSink.close();
                                }
                            } catch (Exception unused) {

                            }
                            try {
                                fileDir.delete();
                            } catch (Exception unused) {

                            }
                            written = 0;
                        }
                    } else {
                        written = 0;
                    }
                    body.close();
                    // Zero bytes, whether from an empty body, a failed write or a parent directory
                    // that could not be created, is reported as a Write Error.
                    if (written > 0) {
                        // On success the map entry is left in place here; only ProgressRunnable
                        // removes it, when it handles an end-of-stream read.
                        Downloader.this.mainHandler.post(() -> {
                            if (listener != null) {
                                listener.onComplete(onComplete);
                            }
                        });
                        return;
                    }
                    handler = Downloader.this.mainHandler;
                    runnable = new WriteErrorRunnable(listener);
                } else {
                    handler = Downloader.this.mainHandler;
                    runnable = new NoResourcesRunnable(listener);
                }
                handler.post(() -> Downloader.this.listeners.remove(uuid));
                if (listener != null) {
                    handler.post(runnable);
                }
            }
        };
        newCall.enqueue(callback);
        return newCall;
    }
}
