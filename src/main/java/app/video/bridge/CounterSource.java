/*
 * Declares a single count() contract returning an int, reachable through the Holder singleton
 * whose proxy is keyed by this interface.
 */
package app.video.bridge;

import app.dex.ValueHolder;

public interface CounterSource {

    final class Holder implements app.dex.Holder<CounterSource> {

        public static final Holder INSTANCE = new Holder();

        public final ValueHolder<CounterSource> proxy = new ValueHolder<>(CounterSource.class);
    }

    Holder instance = Holder.INSTANCE;

    int count();
}
