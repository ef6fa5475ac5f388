package app.stat.event;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import app.track.impl.TrackerHub;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionMenuItem;

/**
 * The app's statistics events, sent through {@link TrackerHub}. Callers reach the reports as
 * {@code EventReports.events} or {@code EventReports.Companion}; both are the same object.
 */
public final class EventReports {

    /** Start of the current voice recording, in ms (set when recording begins). */
    public static long recordStart;
    /** Start of the current reverse, in ms. */
    public static long reverseStart;
    /** Seconds with at most two decimals, e.g. 3.456 gives "3.46". */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.##");
    public static final DecimalFormat format = decimalFormat;

    public static final Events events = new Events();
    public static final Events Events = events;
    public static final Events Companion = events;

    private EventReports() {
    }

    public static void onEvent(String name, Map<String, ?> values) {
        TrackerHub.INSTANCE.trackValues(name, values);
    }

    public static class Companion {
        public void addEvent(String name, Map<String, ?> values) {
            onEvent(name, values);
        }

        public void reportVideoFps(int fps, int maxFps) {
            Map<String, Object> map = new HashMap<>();
            map.put("fps", fps);
            map.put("maxFps", maxFps);
            onEvent("Video_Fps", map);
        }

        /** A reverse finished: the seconds it took and the clip's whole seconds. */
        public void reportBackDone(long totalDuration) {
            Map<String, Object> map = new HashMap<>();
            map.put("takeTime", format.format((System.currentTimeMillis() - reverseStart) / 1000f));
            map.put("duration", format.format(totalDuration / 1000000));
            onEvent("Back_Load_Done", map);
        }

        public void reportDiaphCancel(int progress) {
            onEvent("Diaph_Cancel", channel(progress));
        }

        public void reportFlashClick(boolean fromToolbar) {
            onEvent("Flash_Click", channel(fromToolbar ? "Tool" : "Menu"));
        }

        public void reportMattingImport(boolean fromToolbar) {
            onEvent("Matting_Import", channel(fromToolbar ? "Tool" : "Menu"));
        }

        public void reportImportZip() {
            TrackerHub.INSTANCE.track("Import_Zip");
        }

        public void onCompressFinished() {
            TrackerHub.INSTANCE.track("Compress_Finish");
        }

        public void reportKeywordUnlockDone(String source, String channel, String titleName, String titleId) {
            Map<String, Object> map = new HashMap<>();
            map.put("source", source);
            map.put("channel", channel);
            map.put("titleName", titleName);
            map.put("titleId", titleId);
            onEvent("Keyword_Unlock_Done", map);
        }

        /** A pro option was used: the feature (track), its category, its name and its id. */
        public void reportProOption(String track, String category, String name, String id) {
            Map<String, Object> map = new HashMap<>();
            map.put("track", track);
            map.put("category", category);
            map.put("name", name);
            map.put("id", id);
            onEvent("Pro_Option", map);
        }

        /** The transition item chosen, with the category it was chosen from. */
        public Map<String, Object> buildChannelMap(TransitionMenuItem item, Object category) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", item == null ? "" : item.getName());
            map.put("id", item == null ? "" : item.getId());
            map.put("channel", category == null ? "" : category.toString());
            return map;
        }

        private static Map<String, Object> channel(Object value) {
            Map<String, Object> map = new HashMap<>();
            map.put("channel", value);
            return map;
        }
    }

    public static final class Events extends Companion {
    }
}
