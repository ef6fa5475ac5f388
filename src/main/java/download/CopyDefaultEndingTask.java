package download;

import android.content.Context;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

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
        try (BufferedSource buffer = Okio.buffer(Okio.source(context.getAssets().open("defaultEnding.mp4")))) {
            // copies the bundled default ending asset into the target file; closing the sink
            // flushes its buffered bytes, and a copy that fails before that is deleted
            try (BufferedSink sink = Okio.buffer(Okio.sink(targetFile))) {
                sink.writeAll(buffer);
            } catch (Exception exception) {
                targetFile.delete();
                throw exception;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
