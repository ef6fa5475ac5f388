package download;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.Closeable;
import java.io.File;

/**
 * Runs on the io executor when the default ending file is missing.
 */
public final class CopyDefaultEndingTask implements Runnable {
    public final Context context;
    public final File targetFile;

    public CopyDefaultEndingTask(Context context, File targetFile) {
        this.context = context;
        this.targetFile = targetFile;
    }

    @Override
    public final void run() {
        Context context = this.context;
        File targetFile = this.targetFile;
        // Any failure, including a missing asset, is only printed; callers learn of it only by
        // checking whether the file exists.
        BufferedSource buffer = null;
        BufferedSink sink = null;
        try {
            // copies the bundled default ending asset into the target file
            Source s = Okio.source(context.getAssets().open("defaultEnding.mp4"));
            Intrinsics.checkParameterIsNotNull(s, "$this$buffer");
            buffer = Okio.buffer(s);
            Sink fileSink = Okio.sink(targetFile);
            Intrinsics.checkParameterIsNotNull(fileSink, "$this$buffer");
            sink = Okio.buffer(fileSink);
            sink.writeAll(buffer);
            // Closing the sink flushes its buffered bytes to the file; the source is closed after
            // it.
            sink.close();
            sink = null;
            buffer.close();

        } catch (Exception exception) {
            exception.printStackTrace();
            closeQuietly(buffer);
            if (sink != null) {
                closeQuietly(sink);
                targetFile.delete();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
