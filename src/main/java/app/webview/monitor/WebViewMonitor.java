package app.webview.monitor;

import app.util.AppVersionHelper;
import app.util.StringHelpers;

import com.bilibili.app.comm.bh.utils.WebConfig;

import java.util.HashMap;

/**
 * 监控
 */
public final class WebViewMonitor {

    public static final MonitorCompanion companion = new MonitorCompanion();

    public static final class MonitorCompanion {

        public MonitorCompanion() {
        }

        public final void trackError(String url, String type, String category, String code, String message) {
            if (isMonitorEnabled()) {
                HashMap mapOfTwoPairs = StringHelpers.mapOfTwoPairs("event", "webview_error", "type", type);
                mapOfTwoPairs.put("url", url);
                mapOfTwoPairs.put("category", category);
                mapOfTwoPairs.put("error_code", code);
                mapOfTwoPairs.put("message", message);
                AppVersionHelper.trackEvent$default(WebConfig.callback, "public.webview.bhperformance.track", mapOfTwoPairs, null, 4, null);
            }
        }

        public final boolean isMonitorEnabled() {
            Object result = WebConfig.abPredicate.invoke("ff_webview_monitor_enable", false);
            return ((Boolean) result).booleanValue();
        }
    }
}
