/*
 * Start and stop events of playback, as forwarded by PlaybackDispatcher.
 */
package app.player.control;

public interface PlaybackCallback {
    void onPlaybackStarted();
    void onPlaybackStopped();
}
