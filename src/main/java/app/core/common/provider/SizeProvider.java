/*
 * Declares a source of two int values, reached through the provider field. Its holder singleton
 * keeps a ValueHolder keyed by SizeProvider.class and has no getInstance.
 */
package app.core.common.provider;

import app.dex.Holder;
import app.dex.ValueHolder;

public interface SizeProvider {

    SizeProviderHolder provider = SizeProviderHolder.INSTANCE;

    int getFirstValue();

    int getSecondValue();


    final class SizeProviderHolder implements Holder<SizeProvider> {

        public final ValueHolder<SizeProvider> lazyService =
                new ValueHolder<>(SizeProvider.class);

        public static final SizeProviderHolder INSTANCE = new SizeProviderHolder();
    }
}
