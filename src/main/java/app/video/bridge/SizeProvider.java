/*
 * Declares a lookup returning an int array of video size for a path, reached through the Holder
 * singleton.
 */
package app.video.bridge;

import app.dex.ValueHolder;

public interface SizeProvider {

    final class Holder implements app.dex.Holder<SizeProvider> {

        public static final Holder INSTANCE = new Holder();

        public final ValueHolder<SizeProvider> proxy = new ValueHolder<>(SizeProvider.class);
    }

    Holder instance = Holder.INSTANCE;

    int[] getVideoSize(String path);
}
