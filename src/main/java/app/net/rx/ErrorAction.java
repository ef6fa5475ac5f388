package app.net.rx;

import com.eltator.net.utils.RxLive;

import h.a.y.g_2;

public final class ErrorAction implements g_2 {
    public final RxLive rxLive;

    public ErrorAction(RxLive rxLive) {
        this.rxLive = rxLive;
    }

    @Override
    public final void accept(Object o) {
        RxLive live = this.rxLive;
        // The cast throws ClassCastException if anything other than a Throwable arrives.
        Throwable t = (Throwable) o;
        live.subject.onError(t);
    }
}
