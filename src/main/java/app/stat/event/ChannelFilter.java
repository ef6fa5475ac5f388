package app.stat.event;

import java.util.HashMap;

import app.track.impl.TrackerHub;

/**
 * Reports that media picked through a channel (AddNew, AddPIP, AddMatting) were added, with the
 * seconds since lastTime.
 */
public final class ChannelFilter {
    public static final ChannelFilter instance = new ChannelFilter();
    /** When the media were picked, in ms. */
    public static long lastTime;

    private ChannelFilter() {
    }

    public static void logVideoAddResource(String channel) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("channel", channel);
        values.put("takeTime", TimeStats.format.format((System.currentTimeMillis() - lastTime) / 1000.0));
        TrackerHub.trackValues("Auto_Import_Done", values);
    }
}
