/*
 * A Consumer that forwards each non-null item to the RxLive subject's onNext.
 */
package app.net.rx;

import com.eltator.net.utils.RxLive;

import io.reactivex.functions.Consumer;

public final class NextAction implements Consumer<Object> {
    public final RxLive rxLive;

    public NextAction(RxLive rxLive) {
        this.rxLive = rxLive;
    }

    @Override
    public final void accept(Object t) {
        RxLive live = this.rxLive;
        // Null items are skipped, so this action never hands a null to the subject.
        if (t != null) {
            live.subject.onNext(t);
        }
    }
}
