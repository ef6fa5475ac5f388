/*
 * Declares a yes-or-no check on one index of a LockedPageCache. It is reached through the provider
 * field and its holder singleton, which keeps a ValueHolder keyed by ElementFilter.class.
 */
package app.core.common.provider;

import app.cache.pages.LockedPageCache;
import app.dex.Holder;
import app.dex.ValueHolder;

public interface ElementFilter {

    ElementFilterHolder provider = ElementFilterHolder.INSTANCE;

    boolean isAllowed(LockedPageCache adapter, int index);

    final class ElementFilterHolder implements Holder<ElementFilter> {

        public final ValueHolder<ElementFilter> lazyService =
                new ValueHolder<>(ElementFilter.class);

        public static final ElementFilterHolder INSTANCE = new ElementFilterHolder();

    }
}
