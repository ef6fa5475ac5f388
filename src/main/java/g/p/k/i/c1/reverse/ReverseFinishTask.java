package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

/**
 * Posted by ReversePop.dispatchResult when all reverse tasks finished: closes the pop. Its tasks are already cleared,
 * so closing it reports nothing more to the listener.
 */
public final class ReverseFinishTask implements Runnable {
    public final ReversePop pop;

    public ReverseFinishTask(ReversePop reversePop) {
        this.pop = reversePop;
    }

    @Override
    public final void run() {
        pop.dismissWithCallback(false);
    }
}
