/*
 * Reads the whole stream through Okio into one UTF-8 string for a Callable caller, and returns
 * null after logging when reading fails.
 */
package app.webview.monitor;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import okio.Okio;

/**
 * Reads the stream as UTF-8 text and always closes it.
 */
public final class StreamToStringCallable<V> implements Callable {
    public final InputStream stream;

    public StreamToStringCallable(InputStream inputStream) {
        this.stream = inputStream;
    }

    @Override
    public Object call() {
        try {
            // Reads to the end of the stream, so the call blocks until the source is exhausted.
            return Okio.buffer(Okio.source(this.stream)).readString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("BiliWebMonitor", "convert input stream to string failed, " + e.getLocalizedMessage());
            return null;
        } finally {
            // Close errors are dropped, so they cannot replace the returned string or null.
            try {
                this.stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
