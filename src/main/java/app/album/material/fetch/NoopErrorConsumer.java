/*
 * Shared stateless error consumer, reached through INSTANCE, that drops whatever error it receives
 * without logging.
 */
package app.album.material.fetch;

import io.reactivex.functions.Consumer;

public final class NoopErrorConsumer implements Consumer {

    public static final NoopErrorConsumer INSTANCE =
        new NoopErrorConsumer();

    @Override
    public final void accept(Object obj) {
        // errors are ignored
    }
}
