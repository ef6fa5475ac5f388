/*
 * Closes the reverse popup through dismissWithCallback with false, as a Runnable that can be
 * posted to a thread or handler.
 */
package app.video.edit.clip.task;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

public final /* synthetic */ class ReversePopDismissTask implements Runnable {
    public final /* synthetic */ ReversePop pop;

    public /* synthetic */ ReversePopDismissTask(final ReversePop pop) {
        this.pop = pop;
    }

    @Override
    public final void run() {
        final ReversePop pop = this.pop;
        pop.dismissWithCallback(false);
    }
}
