/*
 * Reports whether crash reporting is enabled by reading AppConfigManager's flag afresh on each
 * call.
 */
package app.provider;

import com.eltator.vanilla.AppConfigManager;
import app.recognize.spi.FlagProvider;

public final class ConfigFlagProvider implements FlagProvider {
    @Override
    public boolean enabled() {
        return AppConfigManager.getInstance().crashReportEnabled;
    }
}
