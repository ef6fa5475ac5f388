/*
 * Keeps the clip range view in step with preview playback and restarts playback when the range
 * changes.
 */
package com.eltator.vanilla.replace;

import com.eltator.vanilla.widget.ClipSplitDurationView;

import app.video.effect.PlayCallback;

public final class PlaybackProgressListener implements PlayCallback {

    public final ClipSplitDurationView clipView;
    public final ReplaceClipFragment fragment;

    public PlaybackProgressListener(ClipSplitDurationView clipView, ReplaceClipFragment fragment) {
        this.clipView = clipView;
        this.fragment = fragment;
    }

    @Override
    public void onProgress(long start, long end) {
        // Seeks the clip view to the reported start so it follows playback.
        clipView.seekTo(start);
    }

    @Override
    public void onSeek(long currentTime) {
    }

    @Override
    public void onRangeChanged(long start, long end) {
        ReplaceClipFragment.refreshPlayback(this.fragment);
    }

}
