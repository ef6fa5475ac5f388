package com.eltator.vanilla.replace;

import android.view.ViewTreeObserver;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.databinding.LayoutReplaceClipBinding;

/**
 * One-shot listener that attaches the target clip once the texture has a measured size.
 */
public final class PreDrawAttachListener implements ViewTreeObserver.OnPreDrawListener {

    public final VideoMatrixTextureView texture;
    public final ReplaceClipFragment fragment;
    public final long startTime;

    @Override
    public boolean onPreDraw() {
        // Removed first so that the redraw triggered by returning false does not attach the clip
        // again.
        texture.getViewTreeObserver().removeOnPreDrawListener(this);
        VideoMatrixTextureView textureView = texture;
        Video video = fragment.targetClip;
        VideoMatrixTextureView textureView1 = textureView;
        textureView1.attach(video, textureView1.getMeasuredWidth(),
                texture.getMeasuredHeight());

        // The in point is set before seeking and refreshing, so refreshPlayback reads the restored
        // range and playback within it starts from the restored point.
        ((LayoutReplaceClipBinding) fragment.binding).clipView.initInPoint(startTime);
        texture.seekTo(startTime);
        ReplaceClipFragment.refreshPlayback(fragment);
        // Cancel the current drawing pass.
        return false;
    }

    public PreDrawAttachListener(VideoMatrixTextureView texture, ReplaceClipFragment fragment, long startTime) {
        this.texture = texture;
        this.fragment = fragment;
        this.startTime = startTime;
    }
}
