/*
 * Shared RxJava consumer that casts each received object to Throwable and then discards it.
 */
package g.p.k.i.videoedit.subscribe;

import io.reactivex.functions.Consumer;

public final class SubscribeErrorConsumer implements Consumer {
    public static final SubscribeErrorConsumer instance = new SubscribeErrorConsumer();

    @Override
    public final void accept(Object object) {
        Throwable it = (Throwable) object;
    }
}
