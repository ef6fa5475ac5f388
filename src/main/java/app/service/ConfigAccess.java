/*
 * Declares an enabled check, a debug check and a generic value lookup by key, with a singleton
 * holder whose ValueHolder stores the implementation.
 */
package app.service;

import app.dex.Holder;
import app.dex.ValueHolder;

import kotlin.jvm.internal.Intrinsics;

public interface ConfigAccess {

    ConfigAccessHolder instance = ConfigAccessHolder.INSTANCE;

    boolean isEnabled();

    <T> T get(String key);

    boolean isDebug();

    final class ConfigAccessHolder implements Holder<ConfigAccess> {

        public static final ConfigAccessHolder INSTANCE = new ConfigAccessHolder();

        public final ValueHolder<ConfigAccess> config = new ValueHolder<>(ConfigAccess.class);

        public ConfigAccess get() {
            // Throws a NullPointerException when no implementation is stored, and a stored value
            // of another type fails the cast with ClassCastException.
            Object value = config.value;
            Intrinsics.checkNotNull(value);
            return (ConfigAccess) value;
        }
    }
}
