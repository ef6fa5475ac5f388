package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

/**
 * Posted by ReversePop.dispatchResult when all reverse tasks finished: reports onStart to the listener (every reversed
 * file is ready), which applies the reverse and then closes the pop.
 */
public final class ReverseFinishTask implements Runnable {
    public final ReversePop pop;

    public ReverseFinishTask(ReversePop reversePop) {
        this.pop = reversePop;
    }

    @Override
    public final void run() {
        ReverseCallback listener = pop.listener;
        if (listener != null) {
            listener.onStart(pop);
        }
    }
}
