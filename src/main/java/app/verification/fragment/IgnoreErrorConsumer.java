/*
 * Shared RxJava error consumer that discards each Throwable it receives, giving subscribers an
 * onError handler that does nothing.
 */
package app.verification.fragment;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

    @Override
    public final void accept(Throwable it) {
        // Errors are ignored.
    }
}
