/*
 * Sends tracking events through an analytics SDK configured with a server URL. setContext has to
 * run first: it starts the SDK, turns on automatic tracking of app start, end, screen views and
 * clicks, records an install event with channel properties, and registers the package name as a
 * common property. setPageId and trackEvent then send events through the SDK's shared instance,
 * while error reporting and debug mode do nothing.
 */
package app.track.impl;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.info.AppInfo;
import app.track.TrackBuilder;
import app.track.TrackerConfig;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 神策数据上报实现类
 */
public final class SensorsTracker implements TrackerConfig {

    /**
     * Endpoint the SDK is configured to send data to; it is fixed for the life of the tracker.
     */
    public final String serverUrl;

    public SensorsTracker(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public TrackerConfig setContext(Context context) {
        SAConfigOptions saConfigOptions = new SAConfigOptions(serverUrl);
        // 设置全埋点事件开关
        saConfigOptions.setAutoTrackEventType(15)
                // 打开自动生成的埋点的 $AppClick 事件圈选功能
                .enableVisualizedAutoTrack(true)
                // 打开自动生成的埋点的 $AppViewScreen 事件圈选功能圈选新增属性功能
                .enableVisualizedProperties(true)
                // 关闭 SDK 的调试日志
                .enableLog(false);

        // The SDK is started here, before any sharedInstance() call in this class, since those
        // calls use the instance started here.
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
        SensorsDataAPI.sharedInstance(context).setDebugMode(SensorsDataAPI.DebugMode.DEBUG_OFF);
        // Failures in the auto-track setup are swallowed, so the install event and common
        // properties below are still attempted.
        try {
            // 设置全埋点事件开关
            ArrayList<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        } catch (Throwable ignored) {
            // 失败时忽略
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", AppInfo.Companion.getSource());
            String osName = AppInfo.osName;
            // The channel property is added only when an OS name is present; the download channel
            // is always included.
            if (osName != null) {
                properties.put("DouyinChannel", osName);
            }
            SensorsDataAPI.sharedInstance().getDistinctId();
            SensorsDataAPI.sharedInstance()
                    .trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Properties registered this way are attached by the SDK to later events, so each of them
        // carries the package name.
        try {
            JSONObject properties = new JSONObject();
            properties.put("appPackage", AppInfo.Companion.getPackageName());
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public TrackBuilder setPageId(String eventKey) {
        SensorsDataAPI.sharedInstance().track(eventKey);
        return this;
    }

    @Override
    public TrackBuilder trackEvent(String eventKey, Map<String, ? extends Object> values) {
        try {
            TrackerConfig.DefaultImpls.trackEvent(this, eventKey, values);
            // An empty map sends no SDK event from this method; the interface's default trackEvent
            // has already run for it.
            if (!values.isEmpty()) {
                JSONObject properties = new JSONObject();
                for (Map.Entry<String, ? extends Object> entry : values.entrySet()) {
                    properties.put(entry.getKey(), entry.getValue());
                }
                // 上报自定义事件
                SensorsDataAPI.sharedInstance().track(eventKey, properties);
            }
            return this;
        } catch (Throwable e) {
            // Any throwable, checked ones included, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public TrackBuilder reportError(Throwable e) {
        return this;
    }

    @Override
    public TrackerConfig setDebugMode(boolean debug) {
        return this;
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
