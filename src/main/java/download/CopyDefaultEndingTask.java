package download;

import android.content.Context;

import com.support.stream.CoroutineUtils;

import kotlin.jvm.internal.Intrinsics;

import okio.RealBufferedSink;
import okio.RealBufferedSource;
import okio.Sink;
import okio.Source;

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
        try {
            // copies the bundled default ending asset into the target file
            Source s = CoroutineUtils.source(context.getAssets().open("defaultEnding.mp4"));
            Intrinsics.f(s, "$this$buffer");
            RealBufferedSource buffer = new RealBufferedSource(s);
            Sink fileSink = CoroutineUtils.sink(targetFile, false, 1, null);
            Intrinsics.f(fileSink, "$this$buffer");
            RealBufferedSink sink = new RealBufferedSink(fileSink);
            sink.writeAll(buffer);
            // Closing the sink flushes its buffered bytes to the file; the source is closed after
            // it.
            sink.close();
            buffer.close();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
