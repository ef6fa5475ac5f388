/*
 * RenameOutputTask posts this to the main handler after its rename, and it calls onFinish with
 * both paths. The listener is read when the task runs, so a listener set or cleared after posting
 * decides who is told.
 */
package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

public final class NotifyRequestDoneTask implements Runnable {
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
            reverseCallback.onFinish(originPath, outputPath);
        }
    }

    public NotifyRequestDoneTask(ReversePop pop, String originPath, String outputPath) {
        this.pop = pop;
        this.originPath = originPath;
        this.outputPath = outputPath;
    }
}
