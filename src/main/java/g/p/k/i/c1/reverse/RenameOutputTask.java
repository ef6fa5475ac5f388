/*
 * Renames the file at tempPath to outputPath, then posts a NotifyRequestDoneTask with originPath
 * and outputPath to the main handler. ReverseProcessorListener.onFinish calls run directly rather
 * than through an executor, so the rename blocks whichever thread delivers onFinish.
 */
package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

import app.util.store.AppContext;

import java.io.File;

public final class RenameOutputTask implements Runnable {
    public final String tempPath;
    public final String outputPath;
    public final ReversePop pop;
    public final String originPath;

    @Override
    public final void run() {
        String tempPath = this.tempPath;
        String outputPath = this.outputPath;
        ReversePop pop = this.pop;
        String originPath = this.originPath;
        new File(tempPath).renameTo(new File(outputPath));
        AppContext.MainHandlerHolder.instance.mainHandler.post(new NotifyRequestDoneTask(pop, originPath, outputPath));
    }

    public RenameOutputTask(String outputPathTemp, String outputPath, ReversePop pop, String tempPath) {
        this.tempPath = outputPathTemp;
        this.outputPath = outputPath;
        this.pop = pop;
        this.originPath = tempPath;
    }
}
