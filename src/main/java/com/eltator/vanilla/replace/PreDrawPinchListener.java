/*
 * Runs once, when the pinch view is about to draw and its measured size is known. It attaches the
 * target clip to the texture at that size and sizes the pinch view from the source and attached
 * dimensions. It then restores any saved pinch or crop rate, restores the start time and restarts
 * playback.
 */
package com.eltator.vanilla.replace;

import android.view.ViewTreeObserver;

import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.PinchResult;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.activity.video.widget.pinch.PinchView;
import com.eltator.vanilla.widget.ClipSplitDurationView;

public final class PreDrawPinchListener implements ViewTreeObserver.OnPreDrawListener {

    public final PinchView pinch;
    public final ReplaceClipFragment fragment;
    public final VideoMatrixTextureView texture;
    public final ClipSplitDurationView clipView;
    public final long startTime;

    @Override
    public boolean onPreDraw() {
        // Removed first so the setup runs only on the first pre-draw pass.
        pinch.getViewTreeObserver().removeOnPreDrawListener(this);
        Video video = fragment.targetClip;
        VideoAttachItem attachItem = video.getAttachItem();
        VideoMatrixTextureView textureView = texture;
        Video video2 = fragment.targetClip;
        PinchView pinchView = pinch;
        int[] attach = textureView.attach(video2,
                pinchView.getMeasuredWidth(), pinchView.getMeasuredHeight());
        // The source width and height are truncated to int, and the first two entries returned by
        // attach are passed as the second size.
        pinch.setTargetSize((int) attachItem.getWidth(), (int) attachItem.getHeight(), attach[0], attach[1]);

        Video video3 = fragment.targetClip;
        // A saved pinch result is restored together with the crop rate; otherwise only the crop
        // rate is applied.
        if (video3.getPinchResult() != null) {
            PinchView pinchView1 = pinch;
            Video video4 = fragment.targetClip;
            PinchResult pinchResult = video4.getPinchResult();
            Video video5 = fragment.targetClip;
            pinchView1.setSavedResult(pinchResult, video5.getCropRate());
        } else {
            PinchView pinchView2 = pinch;
            Video video6 = fragment.targetClip;
            pinchView2.setCropRate(video6.getCropRate());
        }
        // The in point must be in place before refreshPlayback, which reads the range from
        // clipView.
        clipView.initInPoint(startTime);
        texture.seekTo(startTime);
        ReplaceClipFragment.refreshPlayback(fragment);
        // Cancel the current drawing pass.
        return false;
    }

    public PreDrawPinchListener(PinchView pinch, ReplaceClipFragment fragment, VideoMatrixTextureView texture, ClipSplitDurationView clipView, long startTime) {
        this.pinch = pinch;
        this.fragment = fragment;
        this.texture = texture;
        this.clipView = clipView;
        this.startTime = startTime;
    }

}
