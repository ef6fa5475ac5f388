/*
 * Implements DebugConfig so that isDebugMode always returns false.
 */
package app.provider;

import app.memory.monitor.DebugConfig;
import app.util.store.Flags;

public final class DebugConfigProvider implements DebugConfig {
    @Override
    public boolean isDebugMode() {
        boolean debug = !Flags.ENABLED;
        return false;
    }
}
