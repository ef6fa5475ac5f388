/*
 * A Consumer that casts each received object to Throwable and passes it to the RxLive subject's
 * onError; a non-Throwable argument fails the cast.
 */
package app.net.rx;

import com.eltator.net.utils.RxLive;

import io.reactivex.functions.Consumer;

public final class ErrorAction implements Consumer<Object> {
    public final RxLive rxLive;

    public ErrorAction(RxLive rxLive) {
        this.rxLive = rxLive;
    }

    @Override
    public final void accept(Object o) {
        RxLive live = this.rxLive;
        Throwable t = (Throwable) o;
        live.subject.onError(t);
    }
}
