/*
 * An Action that passes stream completion on by calling onComplete on the subject of the RxLive it
 * holds.
 */
package app.net.rx;

import com.eltator.net.utils.RxLive;

import io.reactivex.functions.Action;

public final class CompleteAction implements Action {
    public final RxLive rxLive;

    public CompleteAction(RxLive rxLive) {
        this.rxLive = rxLive;
    }

    @Override
    public final void run() {
        RxLive live = this.rxLive;
        live.subject.onComplete();
    }
}
