/*
 * Calls onStart, passing the pop itself, on the pop's listener; the listener is read when the task
 * runs, and nothing happens if none is set.
 */
package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

public final class NotifyStartTask implements Runnable {
    public final ReversePop pop;

    @Override
    public final void run() {
        ReversePop pop = this.pop;
        ReverseCallback reverseCallback = pop.listener;
        if (reverseCallback != null) {
            reverseCallback.onStart(pop);
        }
    }

    public NotifyStartTask(ReversePop reversePop) {
        this.pop = reversePop;
    }
}
