package app.track.impl;

import app.track.TrackBuilder;
import app.track.TrackerConfig;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 统计代理，对外所有的统计的方法
 */
public final class TrackerHub implements TrackBuilder {

    public static final TrackerHub INSTANCE = new TrackerHub();

    /**
     * Copy-on-write, so trackers can be added while a dispatch loop runs. Each loop iterates over
     * a snapshot.
     */
    public static final CopyOnWriteArrayList<TrackerConfig> trackers = new CopyOnWriteArrayList<>();

    /**
     * Calls trackers in list order with no catch, so an exception from one skips the rest. With no
     * trackers this does nothing.
     */
    public TrackerHub track(String eventKey) {
        for (TrackerConfig tracker : trackers) {
            tracker.setPageId(eventKey);
        }
        return this;
    }

    public TrackerHub trackValues(String eventKey, Map<String, ? extends Object> values) {
        for (TrackerConfig tracker : trackers) {
            tracker.trackEvent(eventKey, values);
        }
        return this;
    }

    public TrackerHub trackError(Throwable e) {
        for (TrackerConfig tracker : trackers) {
            tracker.reportError(e);
        }
        return this;
    }
}
