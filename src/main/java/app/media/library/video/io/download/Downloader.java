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

import l.a0;
import l.b0;
import l.e0;
import l.f0;
import l.f_2;
import l.g_2;
import l.h0.g.e_2;
import l.y;

import m.i_2;
import m.t;
import m.u;
import m.x;

/**
 * Singleton reached through DownloaderHolder.INSTANCE; the constructor is private.
 */
public class Downloader {

    public static final class DownloaderHolder {

        public static final Downloader INSTANCE = new Downloader();
    }

    public a0 client;

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the random UUID made in download(); ProgressRunnable removes an entry at end of
     * stream.
     */
    public Map<String, DownloadListener2> listeners;

    public class ProgressResponseBody extends f0 {

        // Outer downloader, used by ProgressSource and ProgressRunnable
        public final Downloader downloader = Downloader.this;
        public f0 body;
        @Nullable
        public String url;


        public ProgressResponseBody(f0 responseBody, @Nullable String str) {
            this.body = responseBody;
            this.url = str;
        }

        @Override
        public y contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        /**
         * Without a url, the raw source is returned and no progress is reported; otherwise every
         * read goes through ProgressSource.
         */
        @Override
        public i_2 source() {
            i_2 source = this.body.source();
            String str = this.url;
            if (str == null) {
                return source;
            }
            ProgressSource progressSource = new ProgressSource(this, source);
            return new u(progressSource);
        }

    }

    private Downloader() {
        a0.a_2 builder = new a0.a_2();
        // Every call made by this client passes through ProgressInterceptor.
        builder.a(new ProgressInterceptor(this));
        this.client = new a0(builder);
        this.listeners = new HashMap<>();
    }

    /**
     * Downloads url into the file whose path is given in onComplete. Returns null if the request
     * cannot be built, and then onStart is never called.
     */
    public f_2 download(String url, @NonNull String onComplete, @Nullable DownloadListener2 listener) {

        // The UUID keys the listener and is also passed to the request builder.
        String uuid = UUID.randomUUID().toString();
        this.listeners.put(uuid, listener);
        final File file = new File(onComplete);
        b0 request;
        try {
            b0.a_2 requestBuilder = new b0.a_2();
            requestBuilder.i(url);
            requestBuilder.h(Object.class, uuid);
            request = requestBuilder.a();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
        f_2 newCall = this.client.a(request);
        // onStart runs on the calling thread, before the callback is attached.
        listener.onStart();
        g_2 callback = new g_2() {

            // Network failures reach the listener on the main thread through ErrorRunnable.
            @Override
            public void a(f_2 call, IOException e) {
                e.printStackTrace();
                Downloader.this.mainHandler.post(new ErrorRunnable(listener, e));
            }

            @Override
            public void b(f_2 call, e0 response) throws IOException {
                Handler handler;
                Runnable runnable;
                f0 body = response.h;
                // A response with no body is reported as No Resources.
                if (body != null) {
                    i_2 bufferedSource = body.source();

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
                    // Any exception while writing deletes the file and counts as zero bytes
                    // written.
                    if (!isMake) {
                        try {
                            x appendingSink = g.q.a.a_2.k2(fileDir, false, 1, null);
                            t bufferedSink = new t(appendingSink);
                            written = bufferedSink.F(bufferedSource);
                            bufferedSink.close();
                            bufferedSource.close();
                        } catch (Exception e2) {
                            try {
                                fileDir.delete();
                            } catch (Exception unused) {

                            }
                            written = 0;
                        }
                    } else {
                        written = 0;
                    }
                    // Only a positive byte count is a success, so an empty body reports a write
                    // error.
                    if (written > 0) {
                        // The listener receives the same destination path it was given.
                        Downloader.this.mainHandler.post(() -> {
                            listener.onComplete(onComplete);
                        });
                        return;
                    }
                    handler = Downloader.this.mainHandler;
                    runnable = new WriteErrorRunnable(listener);
                } else {
                    handler = Downloader.this.mainHandler;
                    runnable = new NoResourcesRunnable(listener);
                }
                handler.post(runnable);
            }
        };
        ((e_2) newCall).m(callback);
        return newCall;
    }
}
