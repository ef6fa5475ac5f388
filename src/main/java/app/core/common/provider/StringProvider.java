/*
 * Declares two text lookups by key: one with a fill flag and an int array, one with a video flag.
 * Both are reached through the provider field and its holder singleton.
 */
package app.core.common.provider;

import app.dex.Holder;
import app.dex.ValueHolder;

public interface StringProvider {

    StringProviderHolder provider = StringProviderHolder.INSTANCE;

    String resolveText(String key, boolean fill, int[] arr);

    String resolveTextSimple(String key, boolean isVideo);

    final class StringProviderHolder implements Holder<StringProvider> {

        public final ValueHolder<StringProvider> lazyService =
                new ValueHolder<>(StringProvider.class);

        public static final StringProviderHolder INSTANCE = new StringProviderHolder();

    }
}
