/*
 * Service interface supplying a ModelDownloader; the implementation is registered in a ValueHolder
 * on its companion object.
 */
package app.recognize.spi;

import app.dex.Holder;
import app.dex.ValueHolder;
import app.model.pool.ModelDownloader;

public interface ResultProvider {
    Companion holder = Companion.INSTANCE;

    ModelDownloader result();

    public static final class Companion implements Holder<ResultProvider> {
        public static final Companion INSTANCE = new Companion();
        public final ValueHolder<ResultProvider> valueHolder = new ValueHolder<>(ResultProvider.class);
    }
}
