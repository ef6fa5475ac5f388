/*
 * Follows the same order as the cancel task but reports onDismiss: the listener, if set, hears
 * first, and then the pop is dismissed with dismissWithCallback(false).
 */
package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

public final class ReverseDismissTask implements Runnable {
    public final ReversePop pop;

    @Override
    public final void run() {
        ReversePop pop = this.pop;
        ReverseCallback reverseCallback = pop.listener;
        if (reverseCallback != null) {
            reverseCallback.onDismiss();
        }
        pop.dismissWithCallback(false);
    }

    public ReverseDismissTask(ReversePop reversePop) {
        this.pop = reversePop;
    }
}
