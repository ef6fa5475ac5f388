/*
 * Adapts PlayCallback's long time values into strings with VideoUtils.formatTime and forwards them
 * to three abstract string callbacks for subclasses.
 */
package app.video.effect;

import app.core.VideoUtils;

public abstract class TimeRangeAdapter implements PlayCallback {
    public abstract void onTrackChanged(String pos);

    public abstract void onRangeChanged(String pos, String total);

    public abstract void onTrackRangeChanged(String from, String to);

    @Override
    public void onProgress(long timestamp, long duration) {
        onRangeChanged(VideoUtils.formatTime(timestamp), VideoUtils.formatTime(duration));
    }

    @Override
    public void onPause(long timestamp) {
        onTrackChanged(VideoUtils.formatTime(timestamp));
    }

    /**
     * This long overload comes from PlayCallback and reports through onTrackRangeChanged, not
     * through the string onRangeChanged.
     */
    @Override
    public void onRangeChanged(long from, long to) {
        onTrackRangeChanged(VideoUtils.formatTime(from), VideoUtils.formatTime(to));
    }
}
