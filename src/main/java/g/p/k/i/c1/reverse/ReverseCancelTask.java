/*
 * Calls onCancel on the pop's listener when one is set, then dismisses the pop with
 * dismissWithCallback(false), so the listener is told before the dismissal.
 */
package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

public final class ReverseCancelTask implements Runnable {
    public final ReversePop pop;

    @Override
    public final void run() {
        ReversePop pop = this.pop;
        ReverseCallback reverseCallback = pop.listener;
        if (reverseCallback != null) {
            reverseCallback.onCancel();
        }
        pop.dismissWithCallback(false);
    }

    public ReverseCancelTask(ReversePop reversePop) {
        this.pop = reversePop;
    }
}
