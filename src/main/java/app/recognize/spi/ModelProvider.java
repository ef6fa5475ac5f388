/*
 * Service interface supplying a DaoProvider, with a companion ValueHolder for the registered
 * implementation.
 */
package app.recognize.spi;

import download.api.DaoProvider;
import app.dex.Holder;
import app.dex.ValueHolder;

import java.util.Objects;

public interface ModelProvider {
    Companion holder = Companion.INSTANCE;

    DaoProvider model();

    public static final class Companion implements Holder<ModelProvider> {
        public static final Companion INSTANCE = new Companion();
        public final ValueHolder<ModelProvider> valueHolder = new ValueHolder<>(ModelProvider.class);

        public ModelProvider get() {
            Object value = this.valueHolder.value;
            // get throws NullPointerException when no implementation has been stored in the
            // holder, instead of returning null.
            Objects.requireNonNull(value);
            return (ModelProvider) value;
        }

    }
}
