/*
 * Stateless MediaPlayer listener that starts playback the moment the player finishes preparing;
 * one shared instance serves every player.
 */
package album.selection;

import android.media.MediaPlayer;

public final class AutoStartPreparedListener implements MediaPlayer.OnPreparedListener {
    public static final AutoStartPreparedListener instance = new AutoStartPreparedListener();

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
