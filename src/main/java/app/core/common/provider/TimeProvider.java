/*
 * Declares a start and end time, reached through the provider field.
 */
package app.core.common.provider;

import app.dex.Holder;
import app.dex.ValueHolder;
import kotlin.jvm.internal.Intrinsics;

public interface TimeProvider {

    TimeProviderHolder provider = TimeProviderHolder.INSTANCE;

    long getStartTime();

    long getEndTime();

    final class TimeProviderHolder implements Holder<TimeProvider> {

        public final ValueHolder<TimeProvider> lazyService =
                new ValueHolder<>(TimeProvider.class);

        public static final TimeProviderHolder INSTANCE = new TimeProviderHolder();

        public TimeProvider getInstance() {
            // The holder keeps no copy of the implementation: each call reads lazyService.value
            // afresh and throws NullPointerException when it is unset.
            TimeProvider service = lazyService.value;
            Intrinsics.checkNotNull(service);
            return service;
        }

    }
}
