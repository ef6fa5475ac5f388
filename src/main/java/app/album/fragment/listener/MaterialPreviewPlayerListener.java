/*
 * Writes player callbacks into the preview fragment's binding: the play button icon, the
 * elapsed-time text, the seek bar position and the paused-time label.
 */
package app.album.fragment.listener;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.fragment.MaterialPreviewFragment;

import app.core.VideoUtils;
import app.video.effect.PlayCallback;

/**
 * Mirrors player events onto the preview controls and keeps fragment.pendingFlag in step, which the
 * play button reads to choose between stop and play.
 */
public class MaterialPreviewPlayerListener implements PlayCallback {

    public final MaterialPreviewFragment fragment;

    public MaterialPreviewPlayerListener(MaterialPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.binding.playButton.setImageResource(R.drawable.ic_svg_pause);
        fragment.pendingFlag = true;
    }

    @Override
    public void onProgress(long currentMs, long durationMs) {
        fragment.binding.progressText.setText(VideoUtils.formatTime(currentMs));

        // Scales elapsed time onto the bar, multiplying before dividing: 3000 ms of 12000 ms on a
        // bar whose max is 100 gives 25.
        fragment.binding.seekBar.setDisplayValue(currentMs * fragment.binding.seekBar.getMaxValue() / durationMs, false);
    }

    @Override
    public void onRangeChanged(long startMs, long endMs) {
        fragment.binding.progressText.setText(VideoUtils.formatTime(startMs));
        // A range change shows the range start as text but pins the bar at its maximum.
        fragment.binding.seekBar.setDisplayValue(fragment.binding.seekBar.getMaxValue(), false);
    }

    @Override
    public void onPlayEnd() {
        fragment.binding.playButton.setImageResource(R.drawable.ic_svg_play);
        fragment.pendingFlag = false;
    }

    @Override
    public void onPause(long positionMs) {
        // Pausing writes timeText, not progressText, so the two labels can show different times.
        fragment.binding.timeText.setText(VideoUtils.formatTime(positionMs));
    }
}
