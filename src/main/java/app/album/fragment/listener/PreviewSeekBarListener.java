/*
 * Drives the player from seek-bar gestures. A press stops playback; a press or drag seeks the
 * player and reports the new position through the shared play callback; a release restarts
 * playback.
 */
package app.album.fragment.listener;

import com.eltator.vanilla.activity.album.fragment.MaterialPreviewFragment;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.video.effect.PlayCallback;
import app.player.control.PlayerController;
import app.ui.misc.seekbar.SeekListener;

public final class PreviewSeekBarListener implements SeekListener {

    public final MaterialPreviewFragment fragment;
    public final PlayerController audioPlayer;
    public final PlayCallback playbackListener;

    public PreviewSeekBarListener(MaterialPreviewFragment fragment, PlayerController audioPlayer, PlayCallback playbackListener) {
        this.fragment = fragment;
        this.audioPlayer = audioPlayer;
        this.playbackListener = playbackListener;
    }

    @Override
    public final void onSeekChanged(float progress, float ratio, SeekSource state) {
        if (SeekSource.DOWN == state) {
            audioPlayer.stop();
        }
        long maxDuration = audioPlayer.getMaxDuration();
        if (SeekSource.DOWN == state || SeekSource.MOVE == state) {
            // 将进度条的值换算为播放位置
            long position = (long) (progress * maxDuration / fragment.binding.seekBar.getMaxValue());
            audioPlayer.seekTo(position);
            playbackListener.onProgress(position, maxDuration);
        }
        // A release whose ratio is exactly 1.0 does not call prepareAsync.
        if (SeekSource.UP_OR_CANCAL == state && ratio != 1.0F) {
            audioPlayer.prepareAsync();
        }
    }
}
