/*
 * Connects the preview seek bar to the player. Pressing the bar stops playback, each press or drag
 * seeks the player and reports progress through the play callback, and releasing the bar prepares
 * playback again.
 */
package app.album.fragment.listener;

import com.eltator.vanilla.activity.album.fragment.TemplatePreviewFragment;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.video.effect.PlayCallback;
import app.player.control.PlayerController;
import app.ui.misc.seekbar.SeekListener;

import java.util.Objects;

public final class TemplateSeekListener implements SeekListener {
    public final TemplatePreviewFragment fragment;
    public final PlayerController player;
    public final PlayCallback reporter;

    public TemplateSeekListener(TemplatePreviewFragment fragment, PlayerController playerController, PlayCallback playCallback) {
        this.fragment = fragment;
        this.player = playerController;
        this.reporter = playCallback;
    }

    @Override
    public final void onSeekChanged(float value, float max, SeekSource seekSource) {
        TemplatePreviewFragment fragment = this.fragment;
        PlayerController playerController = this.player;
        PlayCallback playCallback = this.reporter;
        Objects.requireNonNull(fragment);
        SeekSource seekSource2 = SeekSource.DOWN;
        // Playback is stopped only on the initial press, so the drag events that follow do not
        // stop it again.
        if (seekSource2 == seekSource) {
            playerController.stop();
        }

        long maxDuration = playerController.getMaxDuration();
        if (seekSource2 == seekSource || SeekSource.MOVE == seekSource) {
            // Converts the bar value into a time in the player's units. Example: value 50 on a bar
            // whose maximum is 100, with maxDuration 10000, gives 5000. The float result is
            // truncated toward zero by the cast.
            long j3 = (long) (value * maxDuration / fragment.binding.seekBar.getMaxValue());
            playerController.seekTo(j3);
            // Progress is reported with the same time that was just sought, so the progress shown
            // matches the seek.
            playCallback.onProgress(j3, maxDuration);
        }

        // On release or cancel, playback is prepared again unless the max argument is exactly
        // 1.0F.
        if (SeekSource.UP_OR_CANCAL == seekSource && max != 1.0F) {
            playerController.prepareAsync();
        }

    }
}
