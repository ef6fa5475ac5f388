/*
 * Applies remote key/value switches to the shared AppConfigManager singleton when the config
 * request succeeds; a failed request leaves the manager's current values as they were.
 */
package app.platform;

import androidx.annotation.Nullable;

import com.eltator.library.base.net.response.BaseModel;
import com.eltator.vanilla.AppConfigManager;
import com.eltator.vanilla.net.model.AppConfig;

import app.net.callback.BaseObserver;

import java.util.List;

/**
 * 处理开关
 */
public class AppConfigHandler extends BaseObserver {

    @Override
    public void onSuccess(BaseModel baseModel) {
        // The cast assumes the response model is an AppConfig; a null result list applies nothing.
        List<AppConfig.Res> result = ((AppConfig) baseModel).result;
        if (result != null) {
            AppConfigManager manager = AppConfigManager.getInstance();
            // Keys match case-insensitively and unknown keys are skipped; if a key repeats, the
            // last entry wins because each match overwrites the field.
            for (AppConfig.Res res : result) {
                if ("show.link.audio".equalsIgnoreCase(res.appKey)) {
                    // A boolean switch is on only for the value "1"; any other value, including
                    // "true" or null, turns it off.
                    manager.darkModeEnabled = "1".equalsIgnoreCase(res.appValue);
                } else if ("url.supported.platform".equalsIgnoreCase(res.appKey)) {
                    manager.serverUrl = res.appValue;
                } else if ("hiaiEnable".equalsIgnoreCase(res.appKey)) {
                    manager.crashReportEnabled = "1".equalsIgnoreCase(res.appValue);
                } else if ("voice.convert.newenable".equalsIgnoreCase(res.appKey)) {
                    manager.analyticsEnabled = "1".equalsIgnoreCase(res.appValue);
                } else if ("audioProviderSwitching".equalsIgnoreCase(res.appKey)) {
                    manager.channelName = res.appValue;
                } else if ("backend.render.enable".equalsIgnoreCase(res.appKey)) {
                    manager.offlineModeEnabled = "1".equalsIgnoreCase(res.appValue);
                } else if ("mgc_share_tiktok".equalsIgnoreCase(res.appKey)) {
                    // 此配置在这里不做处理
                } else if ("text.quick.cut.ispro.switch".equalsIgnoreCase(res.appKey)) {
                    manager.isProFunctional = "1".equalsIgnoreCase(res.appValue);
                }
            }
        }
    }

    @Override
    public void onFailure(String errCode, @Nullable String errMsg, @Nullable Throwable throwable) {
    }
}
