/*
 * Forwards a MediaPlayer's completion event to a PlaybackCallback.
 */
package album.selection;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * May be null; completion is then ignored.
     */
    public final PlaybackCallback playback;

    public PlaybackCompletionListener(PlaybackCallback playbackCallback) {
        this.playback = playbackCallback;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        PlaybackCallback playbackCallback = playback;
        // The null check lets the listener be built without a callback and still be safe to
        // register on a player.
        if (playbackCallback != null) {
            playbackCallback.onComplete();
        }

    }
}
