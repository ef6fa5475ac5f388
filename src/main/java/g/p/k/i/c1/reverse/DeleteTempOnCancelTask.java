/*
 * Deletes the file or directory at tempPath, then posts a NotifySuccessTask with originPath and
 * outputPath to the main handler. ReverseProcessorListener.onCancel runs it on the io executor, so
 * the deletion happens off the main thread and the listener callback happens on it.
 */
package g.p.k.i.c1.reverse;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.video.reverse.ReversePop;

import app.util.store.AppContext;

import java.io.File;

public final class DeleteTempOnCancelTask implements Runnable {
    public final String tempPath;
    public final ReversePop pop;
    public final String originPath;
    public final String outputPath;

    @Override
    public final void run() {
        String tempPath = this.tempPath;
        ReversePop pop = this.pop;
        String originPath = this.originPath;
        String outputPath = this.outputPath;
        FileUtils.deleteRecursively(new File(tempPath));
        AppContext.MainHandlerHolder.instance.mainHandler.post(new NotifySuccessTask(pop, originPath, outputPath));
    }

    public DeleteTempOnCancelTask(String outputPathTemp, ReversePop pop, String tempPath, String tempPip) {
        this.tempPath = outputPathTemp;
        this.pop = pop;
        this.originPath = tempPath;
        this.outputPath = tempPip;
    }
}
