package app.stat.event;

import java.util.HashMap;
import java.util.Map;

import app.track.impl.TrackerHub;

/**
 * Reports how automatic subtitle recognition went: the scene of a finished run ("full", "noise",
 * "overtimes") or the step that failed ("getID", "uploading", "password", "convert").
 */
public final class SubtitleReportHolder {
    public static final SubtitleReportHolder INSTANCE = new SubtitleReportHolder();
    public static final SubtitleReportHolder reporter = INSTANCE;

    private SubtitleReportHolder() {
    }

    public void report(String type) {
        TrackerHub.INSTANCE.trackValues("Subtitle_Recognize", type(type));
    }

    public void reportFailure(String type) {
        TrackerHub.INSTANCE.trackValues("Subtitle_Recognize_Fail", type(type));
    }

    private static Map<String, Object> type(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        return map;
    }
}
