/*
 * Declares a single no-argument callback, onTrackChanged, with no result.
 */
package app.video.render.cache;

public interface TrackChangeListener {
    void onTrackChanged();
}
