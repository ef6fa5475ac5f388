/*
 * Service interface supplying the frame cache configuration; its companion keeps the registered
 * implementation in a ValueHolder keyed by the interface class.
 */
package app.recognize.spi;

import app.dex.Holder;
import app.dex.ValueHolder;

import recognize.grab.FrameCache;

public interface ConfigProvider {
    Companion holder = Companion.INSTANCE;

    FrameCache config();

    public static final class Companion implements Holder<ConfigProvider> {
        public static final Companion INSTANCE = new Companion();
        public final ValueHolder<ConfigProvider> valueHolder = new ValueHolder<>(ConfigProvider.class);
    }
}
