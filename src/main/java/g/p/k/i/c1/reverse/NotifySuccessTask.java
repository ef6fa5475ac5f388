/*
 * DeleteTempOnCancelTask posts this to the main handler once the temp file is deleted. It calls
 * onSuccess with originPath and outputPath on the pop's listener, and does nothing when the
 * listener is null.
 */
package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

public final class NotifySuccessTask implements Runnable {
    public final ReversePop pop;
    public final String originPath;
    public final String outputPath;

    @Override
    public final void run() {
        ReversePop pop = this.pop;
        String originPath = this.originPath;
        String outputPath = this.outputPath;
        ReverseCallback reverseCallback = pop.listener;
        if (reverseCallback != null) {
            reverseCallback.onSuccess(originPath, outputPath);
        }
    }

    public NotifySuccessTask(ReversePop pop, String originPath, String outputPath) {
        this.pop = pop;
        this.originPath = originPath;
        this.outputPath = outputPath;
    }
}
