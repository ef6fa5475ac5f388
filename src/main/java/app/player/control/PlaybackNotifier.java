/*
 * A playback callback that can also be given another callback to forward events to.
 */
package app.player.control;

public interface PlaybackNotifier extends PlaybackCallback {
    void setCallback(PlaybackCallback callback);
}
