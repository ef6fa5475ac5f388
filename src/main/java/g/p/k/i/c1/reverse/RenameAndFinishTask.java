/*
 * Runs on the io executor when the convertor output needs no re-encode. It renames tempPath to
 * dstPath, then posts NotifyFinishedTask to the main handler so the finish is reported on that
 * thread.
 */
package g.p.k.i.c1.reverse;

import app.util.store.AppContext;

import java.io.File;

public final class RenameAndFinishTask implements Runnable {
    public final ReverseProcessor processor;

    @Override
    public final void run() {
        ReverseProcessor processor = this.processor;
        new File(processor.tempPath).renameTo(new File(processor.dstPath));
        AppContext.MainHandlerHolder.instance.mainHandler.post(new NotifyFinishedTask(processor));
    }

    public RenameAndFinishTask(ReverseProcessor reverseProcessor) {
        this.processor = reverseProcessor;
    }
}
