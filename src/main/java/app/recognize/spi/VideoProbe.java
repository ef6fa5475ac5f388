/*
 * Service interface for video metadata: duration and size by path, plus a box computed from a
 * width, a height and a flag. The companion holds the registered implementation.
 */
package app.recognize.spi;

import app.dex.Holder;
import app.dex.ValueHolder;

import java.util.Objects;

public interface VideoProbe {
    Companion holder = Companion.INSTANCE;

    int[] computeBox(int width, int height, boolean flag);

    long getDuration(String path);

    int[] getVideoSize(String path);

    public static final class Companion implements Holder<VideoProbe> {
        public static final Companion INSTANCE = new Companion();
        public final ValueHolder<VideoProbe> valueHolder = new ValueHolder<>(VideoProbe.class);

        public VideoProbe get() {
            Object value = this.valueHolder.value;
            // Throws NullPointerException when no implementation has been registered, so callers
            // never receive null.
            Objects.requireNonNull(value);
            return (VideoProbe) value;
        }

    }
}
