/*
 * Shared stateless error consumer, reached through INSTANCE, that discards every error it is given
 * without any logging.
 */
package app.album.material.fetch;

import io.reactivex.functions.Consumer;

public final class SilentErrorConsumer implements Consumer {

    public static final SilentErrorConsumer INSTANCE =
        new SilentErrorConsumer();

    @Override
    public final void accept(Object obj) {
        // errors are ignored
    }
}
