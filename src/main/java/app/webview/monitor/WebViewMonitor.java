/*
 * Reports web view errors as tracking events when the configured A/B predicate enables them;
 * callers go through the shared companion instance.
 */
package app.webview.monitor;

import app.util.AppVersionHelper;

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
            // The flag is queried on every call, and no event is built while it is off.
            if (isMonitorEnabled()) {
                // Holds six entries, the fixed event "webview_error" plus the five arguments, sent
                // with the config callback under a fixed event id.
                HashMap mapOfTwoPairs = new HashMap();
                mapOfTwoPairs.put("event", "webview_error");
                mapOfTwoPairs.put("type", type);
                mapOfTwoPairs.put("url", url);
                mapOfTwoPairs.put("category", category);
                mapOfTwoPairs.put("error_code", code);
                mapOfTwoPairs.put("message", message);
                AppVersionHelper.trackEvent(WebConfig.INSTANCE.getCallback(), "public.webview.bhperformance.track", mapOfTwoPairs);
            }
        }

        public final boolean isMonitorEnabled() {
            // False is passed as the default, and the result is cast and unboxed, so it must be a
            // non-null Boolean.
            Object result = WebConfig.INSTANCE.getAbPredicate().invoke("ff_webview_monitor_enable", false);
            return ((Boolean) result).booleanValue();
        }
    }
}
