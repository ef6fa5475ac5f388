/*
 * Service interface reporting a single enabled flag; its companion keeps the registered
 * implementation in a ValueHolder.
 */
package app.recognize.spi;

import app.dex.Holder;
import app.dex.ValueHolder;

public interface FlagProvider {
    Companion holder = Companion.INSTANCE;

    boolean enabled();

    public static final class Companion implements Holder<FlagProvider> {
        public static final Companion INSTANCE = new Companion();
        public final ValueHolder<FlagProvider> valueHolder = new ValueHolder<>(FlagProvider.class);
    }
}
