package app.net.rx;

import com.eltator.net.utils.RxLive;

import h.a.y.g_2;

public final class NextAction implements g_2 {
    public final RxLive rxLive;

    public NextAction(RxLive rxLive) {
        this.rxLive = rxLive;
    }

    @Override
    public final void accept(Object t) {
        RxLive live = this.rxLive;
        // Null items are dropped here and never reach the subject.
        if (t != null) {
            live.subject.onNext(t);
        }
    }
}
