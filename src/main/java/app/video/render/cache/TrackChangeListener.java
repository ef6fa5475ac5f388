package app.video.render.cache;

/**
 * Single-method interface, usable as a lambda for track change callbacks.
 */
@i.c_2
public interface TrackChangeListener {
    void onTrackChanged();
}
