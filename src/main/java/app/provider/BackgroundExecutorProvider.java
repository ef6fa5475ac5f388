/*
 * Hands out the shared background ExecutorService held by AppExecutors, so every caller gets the
 * same pool instead of a new one. The not-null check fails fast with the "background()" message if
 * that field is null.
 */
package app.provider;

import app.core.AppExecutors;
import app.core.common.provider.ExecutorProvider;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

public final class BackgroundExecutorProvider implements ExecutorProvider {
    @Override
    public ExecutorService getExecutor() {
        ExecutorService executorService = AppExecutors.Holder.INSTANCE.background;
        Intrinsics.checkNotNullExpressionValue(executorService, "background()");
        return executorService;
    }
}
