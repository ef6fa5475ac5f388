/*
 * Reacts to the clip range view by moving or stopping the preview texture, and asks the fragment
 * to restart playback over the current range.
 */
package com.eltator.vanilla.replace;

import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.widget.ClipSplitDurationView;

import app.log.AppLog;

public final class ClipStateListener implements ClipSplitDurationView.ClipStateChangeCallback {

    public final VideoMatrixTextureView textureView;
    public final ReplaceClipFragment fragment;

    public ClipStateListener(VideoMatrixTextureView textureView, ReplaceClipFragment fragment) {
        this.textureView = textureView;
        this.fragment = fragment;
    }

    @Override
    public void onInPointChanged(long time) {
        // While the preview plays it keeps its position; only a paused preview jumps to the new in
        // point.
        if (!textureView.isPlaying()) {
            textureView.seekTo(time);
        }
    }

    @Override
    public void onClipChanged() {
        ReplaceClipFragment.refreshPlayback(fragment);
    }

    @Override
    public void onScrollStart() {
        // Playback stops while the user drags, and onScrollStop restarts it within the new range.
        if (textureView.isPlaying()) textureView.stop();
        AppLog.infoAll("mScrollStart", "xxx");
    }

    @Override
    public void onScrollStop() {
        ReplaceClipFragment.refreshPlayback(fragment);
        AppLog.infoAll("mScrollStop", "xxx");
    }
}
