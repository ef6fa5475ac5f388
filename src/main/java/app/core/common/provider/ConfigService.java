/*
 * Declares a keyed configuration lookup with active and ready flags, a float lookup with a
 * default, and a listener hook taking a ServiceMarker. It is reached through the provider field.
 * The holder's getInstance reads the current lazyService value and throws NullPointerException
 * through Intrinsics.checkNotNull when none is held.
 */
package app.core.common.provider;

import app.dex.Holder;
import app.dex.ValueHolder;
import kotlin.jvm.internal.Intrinsics;

public interface ConfigService {

    ConfigServiceHolder provider = ConfigServiceHolder.INSTANCE;

    void setListener(ServiceMarker listener);

    <T> T getValue(String key);

    boolean isActive();

    boolean isReady();

    float getFloatOr(String key, float defValue);

    final class ConfigServiceHolder implements Holder<ConfigService> {

        public final ValueHolder<ConfigService> lazyService =
                new ValueHolder<>(ConfigService.class);

        public static final ConfigServiceHolder INSTANCE = new ConfigServiceHolder();

        public ConfigService getInstance() {
            ConfigService service = lazyService.value;
            Intrinsics.checkNotNull(service);
            return service;
        }
    }
}
