/*
 * RxJava error consumer whose accept does nothing. It is shared as a single instance, so any error
 * passed to it is discarded.
 */
package app.tordevia;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {
    @Override
    public final void accept(Throwable it) {
    }

    public static final IgnoreErrorConsumer INSTANCE;

    static {
        INSTANCE = new IgnoreErrorConsumer();
    }
}
