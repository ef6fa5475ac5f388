/*
 * Holds one replaceable callback; each event copies the field to a local before the null check,
 * and with no callback set the event is dropped.
 */
package app.player.control;

/** Forwards playback events to the callback that was set last, if any. */
public final class PlaybackDispatcher implements PlaybackNotifier {

    /**
     * Public and replaced by setCallback; null means no listener.
     */
    public PlaybackCallback callback;

    @Override
    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPlaybackStarted() {
        PlaybackCallback callback = this.callback;
        if (callback != null) {
            callback.onPlaybackStarted();
        }

    }

    @Override
    public void onPlaybackStopped() {
        PlaybackCallback callback = this.callback;
        if (callback != null) {
            callback.onPlaybackStopped();
        }

    }
}
