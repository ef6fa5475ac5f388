package app.provider;

import app.core.config.DebugModeProvider;
import app.core.lib.base.util.AppFlags;

public final class DebugConfig implements DebugModeProvider {
    @Override
    public boolean isDebugMode() {
        boolean debug = AppFlags.debug;
        return false;
    }
}
