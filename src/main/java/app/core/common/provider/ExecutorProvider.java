/*
 * Declares a supplier of an ExecutorService, reached through the provider field. The holder
 * singleton offers no getInstance, so callers read lazyService.value themselves.
 */
package app.core.common.provider;

import java.util.concurrent.ExecutorService;

import app.dex.Holder;
import app.dex.ValueHolder;

public interface ExecutorProvider {

    ExecutorProviderHolder provider = ExecutorProviderHolder.INSTANCE;

    ExecutorService getExecutor();


    final class ExecutorProviderHolder implements Holder<ExecutorProvider> {

        public final ValueHolder<ExecutorProvider> lazyService =
                new ValueHolder<>(ExecutorProvider.class);

        public static final ExecutorProviderHolder INSTANCE = new ExecutorProviderHolder();
    }
}
