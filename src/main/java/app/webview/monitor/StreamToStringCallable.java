package app.webview.monitor;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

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
            return a.a.a.a.d.a_2.a(this.stream, "UTF-8");
        } catch (IOException e) {
            Log.e("BiliWebMonitor", "convert input stream to string failed, " + e.getLocalizedMessage());
            return null;
        } finally {
            try {
                this.stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
