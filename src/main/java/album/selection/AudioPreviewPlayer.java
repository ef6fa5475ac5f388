/*
 * Plays a single looping audio preview through one shared MediaPlayer held in static fields,
 * together with the listener for that preview. Each play call first tears down the previous
 * preview, then configures and asynchronously prepares a new player.
 */
package album.selection;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import app.util.StringHelpers;

import java.io.IOException;

public final class AudioPreviewPlayer {

    /**
     * Shared entry point; the player and listener below are static, so every caller works on the
     * same single preview.
     */
    public static final AudioPreviewPlayer instance = new AudioPreviewPlayer();

    public static MediaPlayer player;
    public static PlaybackCallback listener;

    public final void play(String filePath, PlaybackCallback callback) {
        // Releasing first means the previous preview's listener receives onComplete before the new
        // preview's onStart fires.
        release();

        MediaPlayer mediaPlayer = player = new MediaPlayer();

        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());

            MediaPlayer current = player;

            current.setDataSource(filePath);
            current = player;

            current.setLooping(true);
            current = player;

            // The prepared listener is set before prepareAsync, so it is in place whenever
            // preparation finishes.
            current.setOnPreparedListener(AutoStartPreparedListener.instance);
            current = player;

            current.setOnCompletionListener(new PlaybackCompletionListener(callback));

            MediaPlayer preparing = player;

            preparing.prepareAsync();

            // The listener is stored only after prepareAsync succeeds. An IOException from
            // setDataSource leaves the new player in the field and the listener still null.
            listener = callback;

            if (callback != null) {
                // This runs right after prepareAsync returns, before preparation has finished.
                callback.onStart();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    public final void release() {
        MediaPlayer current = player;

        if (current != null) {
            StringHelpers.resetPlayer(current, null, null);
        }

        player = null;

        // The listener is notified even when no player existed.
        PlaybackCallback callback = listener;

        if (callback != null) {
            callback.onComplete();
        }

        listener = null;
    }

}
