/*
 * Sets up the replace-clip screen. It picks the clip from the static crop request or from the
 * album in the arguments, loads it into the range view and attaches it to the texture preview once
 * the views are measured. It then wires the range, playback and confirm listeners. refreshPlayback
 * is the shared entry that replays the preview between the range view's in and out points;
 * listeners call it after scrolls, range changes and the first attach. The texture view follows
 * the fragment lifecycle and is resumed, stopped and destroyed with it.
 */
package com.eltator.vanilla.replace;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.activity.video.widget.pinch.PinchView;
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment;
import com.eltator.vanilla.databinding.LayoutReplaceClipBinding;
import com.eltator.vanilla.replace.bean.ReplaceCropReq;
import com.eltator.vanilla.widget.ClipSplitDurationView;

import app.replace.MatrixPinchListener;
import app.replace.PinchTextureBinder;
import app.replace.ReplaceCallback;
import app.video.effect.PlayTask;

/**
 * Interact with the user. Prepare data from
 * {@link ReplaceClipActivity#cropRequest} or from the album result in the arguments.
 *
 * The result is sent back after confirm is clicked.
 */
public final class ReplaceClipFragment extends BaseDataBindingFragment implements PlayTask {
    public static final int DEFAULT_INDEX = 0;

    public AlbumResult albumResult;
    public Video targetClip;
    public ReplaceCallback resultListener;
    /**
     * Set from the crop_canvas argument in onViewBound and read by attachPreview to choose between
     * the plain and the pinch preview.
     */
    public boolean cropCanvas;

    @Override
    public void execute() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_replace_clip;
    }

    @Override
    public void onViewBound(ViewDataBinding binding, Bundle savedInstanceState) {
        LayoutReplaceClipBinding bind = (LayoutReplaceClipBinding) binding;
        Bundle arguments = getArguments();
        long duration;
        // Whether the canvas can be cropped.
        cropCanvas = arguments == null ? false : arguments.getBoolean("crop_canvas", false);

        if (bind != null) {
            PinchView pinch = bind.pinch;
            pinch.setVisibility(cropCanvas ? View.VISIBLE : View.GONE);
        }
        ReplaceCropReq cropRequest = ReplaceClipActivity.cropRequest;
        // Without a crop request the clip comes from the album result in the arguments.
        if (cropRequest == null) {
            Bundle arg = getArguments();
            albumResult = arg != null ? (AlbumResult) arg.getSerializable("album_key") : null;
            Bundle arg2 = getArguments();
            // The minimum duration defaults to -1 when the arguments or the key are missing, and
            // the album path always starts the preview at 0.
            long minDuration = arg2 != null ? arg2.getLong("MIN_DURATION", -1) : -1;
            AlbumResult alb = albumResult;
            if (alb != null) {
                if (bind != null) {
                    ClipSplitDurationView clipView = bind.clipView;
                    clipView.attachAlbum(alb, minDuration);
                    setupClip(bind, clipView, 0L);
                }
            }
        } else {
            Video video = cropRequest.getVideo();
            Master newClip = new Master();
            // With no video in the request nothing is attached and the screen stays empty.
            if (video == null) return;
            newClip.copy(video);
            // The copy is reset to normal speed and a zero start, so the range view covers the
            // source from its beginning.
            newClip.setSpeed(1.0D);
            newClip.setStart(0);
            boolean isVideo = video.getAttachItem().isVideo();
            // Videos use the source duration. Images use the clip's end, which is also written as
            // the attach item's duration; for example, an image with end 3000 gets end 3000 and
            // duration 3000.
            if (isVideo) {
                duration = video.getAttachItem().getDuration();
            } else {
                duration = video.getEnd();
            }
            newClip.setEnd(duration);
            if (!isVideo) {
                newClip.getAttachItem().setDuration(video.getEnd());
            }
            if (bind != null) {
                ClipSplitDurationView clipView = bind.clipView;
                // The range view is hidden for images, which refreshPlayback also never plays.
                clipView.setVisibility(!isVideo ? View.GONE : View.VISIBLE);
                long minDuration = cropRequest.getMinDuration();
                // The original clip's start is kept and later restored as the in point and preview
                // position.
                long startTime = video.getStart();

                clipView.attachClip(newClip, minDuration);
                ClipSplitDurationView clipView1 = bind.clipView;

                setupClip(bind, clipView1, startTime);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupClip(LayoutReplaceClipBinding bind1, ClipSplitDurationView clip, long startTime) {
        VideoMatrixTextureView tex = bind1.textureView;
        PinchView pinch = bind1.pinch;
        // Registered before attaching, so progress and range changes reach the range view from the
        // first playback.
        tex.addPlayCallback(new PlaybackProgressListener(clip, this));
        // If reading the clip or attaching the preview throws, the screen closes by a back press
        // and no further listeners are wired.
        try {
            targetClip = clip.getClip();
            attachPreview(startTime);
        } catch (Exception e) {
            e.printStackTrace();
            FragmentActivity activity = requireActivity();
            activity.onBackPressed();
            return;
        }
        clip.setClipStateChangeCallback(new ClipStateListener(tex, this));

        // Confirm is wired as a touch listener, whose press handler builds and returns the result.
        bind1.confirmText.setOnTouchListener(new ConfirmClickListener(clip, pinch, this));
    }

    /**
     * Attach target video clip into preview by according to whether the canvas can be cropped.
     *
     * @param startTime A time point of video clip for current preview.
     * @see #targetClip The target video clip that is currently available.
     */
    public final void attachPreview(final long startTime) {
        LayoutReplaceClipBinding bind = (LayoutReplaceClipBinding) binding;
        PinchView pinch = bind == null ? null : bind.pinch;

        LayoutReplaceClipBinding bind1 = (LayoutReplaceClipBinding) binding;
        VideoMatrixTextureView textureView = bind1 == null ? null : bind1.textureView;

        LayoutReplaceClipBinding bind2 = (LayoutReplaceClipBinding) binding;
        ClipSplitDurationView clip = bind2 == null ? null : bind2.clipView;
        // Returns without attaching if the binding or any of the three views is missing.
        if (textureView == null) return;
        if (clip == null) return;
        if (pinch == null) return;
        // Without cropping, the texture attaches at its own measured size. With cropping, the
        // pinch view's size is used, and the pinch view forwards touches and matrix changes to the
        // texture.
        if (!cropCanvas) {
            textureView.getViewTreeObserver().addOnPreDrawListener(new PreDrawAttachListener(textureView, this, startTime));
            return;
        }
        pinch.getViewTreeObserver().addOnPreDrawListener(new PreDrawPinchListener(pinch, this, textureView, clip,
                startTime));
        pinch.setInnerTouchListener(new PinchTextureBinder(textureView));
        pinch.setOnMatrixChangedListener(new MatrixPinchListener(pinch, textureView));
    }

    @Override
    public void onResume() {
        super.onResume();
        LayoutReplaceClipBinding bind2 = (LayoutReplaceClipBinding) binding;
        VideoMatrixTextureView textureView = bind2 == null ? null : bind2.textureView;

        if (textureView != null) {
            // Resumes the preview on return; onStop stops it and onDestroy releases it.
            textureView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LayoutReplaceClipBinding bind2 = (LayoutReplaceClipBinding) binding;
        VideoMatrixTextureView textureView = bind2 == null ? null : bind2.textureView;

        if (textureView != null) {
            textureView.stop();
        }
    }

    @Override
    public void onDestroy() {
        LayoutReplaceClipBinding bind1 = (LayoutReplaceClipBinding) binding;
        VideoMatrixTextureView textureView = bind1 == null ? null : bind1.textureView;
        if (textureView != null) {
            textureView.destroy();
        }
        // Dropped so the callback is not held after the fragment goes away.
        resultListener = null;
        super.onDestroy();
    }

    public static void refreshPlayback(ReplaceClipFragment fragment) {
        LayoutReplaceClipBinding bind2 = (LayoutReplaceClipBinding) fragment.binding;
        BaseNvsLiveWindow textureView = bind2 == null ? null :
                bind2.textureView;
        ClipSplitDurationView clip = null;

        if (bind2 != null) {
            clip = bind2.clipView;
        }
        // Does nothing before binding or for images, whose attach item is not video.
        if (textureView == null || clip == null) return;
        if (!clip.getClip().getAttachItem().isVideo()) return;
        // Sets the texture's left and right edges to the in and out points and then plays; for
        // example, in 2000 and out 5000 give edges 2000 and 5000.
        textureView.assignLeftEdge(clip.getInPoint());
        textureView.assignRightEdge(clip.getOutPoint());
        textureView.play();
    }

}
