/*
 * Main-thread step posted by DeleteTempOnFailTask that calls onFail with both paths on the pop's
 * current listener. When no listener is set, the failure is dropped with no effect.
 */
package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

public final class NotifyFailTask implements Runnable {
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
            reverseCallback.onFail(originPath, outputPath);
        }
    }

    public NotifyFailTask(ReversePop pop, String originPath, String outputPath) {
        this.pop = pop;
        this.originPath = originPath;
        this.outputPath = outputPath;
    }
}
