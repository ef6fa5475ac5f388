/*
 * Declares access to a primary and a secondary FrameExtractor, reached through the Holder
 * singleton.
 */
package app.video.bridge;

import java.util.Objects;

import app.dex.ValueHolder;

public interface PlayerProvider {

    final class Holder implements app.dex.Holder<PlayerProvider> {

        public static final Holder INSTANCE = new Holder();

        public final ValueHolder<PlayerProvider> proxy = new ValueHolder<>(PlayerProvider.class);

        /**
         * Unwraps proxy.value and throws NullPointerException if no implementation has been set
         * yet, so callers get a non-null provider or fail at once.
         */
        public PlayerProvider get() {
            return Objects.requireNonNull(proxy.value);
        }
    }

    Holder instance = Holder.INSTANCE;

    FrameExtractor getPrimary();

    FrameExtractor getSecondary();
}
