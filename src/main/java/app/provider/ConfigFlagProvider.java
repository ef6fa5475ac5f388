package app.provider;

import com.eltator.vanilla.AppConfigManager;
import app.recognize.spi.FlagProvider;
import i.c_2;

@c_2
public final class ConfigFlagProvider implements FlagProvider {
    /**
     * Reads crashReportEnabled on every call, so later config changes show up without
     * reinstalling.
     */
    @Override
    public boolean enabled() {
        return AppConfigManager.getInstance().crashReportEnabled;
    }
}
