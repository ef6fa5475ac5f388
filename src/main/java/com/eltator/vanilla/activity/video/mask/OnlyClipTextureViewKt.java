/*
 * Shows one video clip in a live window sized to fit the view, over a white background track.
 * attach waits until the view has been measured, sizes the layout from the video's aspect ratio,
 * then posts initTimeline to the main handler. initTimeline builds the timeline, the background
 * and the clip track, connects them to the window, sets the play edges and calls the listener. The
 * mClip, mNvsTrack and mNvsClip fields are public and nullable, and their getters throw
 * UninitializedPropertyAccessException while they are still null.
 */
package com.eltator.vanilla.activity.video.mask;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.library.video.core.op.utils.FxManager;

import app.video.util.VideoUtils;
import app.util.store.TaskExecutors;
import recognize.mask.map.RecognizedMap;
import app.video.effect.PlayTask;
import app.video.effect.gl.SolidColorFx;
import app.video.timeline.build.TimelineBuilder;

import kotlin.UninitializedPropertyAccessException;

public class OnlyClipTextureViewKt extends BaseNvsLiveWindow {

    private int mVideoWidth;

    private int mVideoHeight;

    public Clip mClip;

    /**
     * Throws UninitializedPropertyAccessException instead of returning null before initTimeline
     * has set the clip; the track and clip getters below follow the same pattern.
     */
    public final Clip getMClip() {
        Clip clip = mClip;
        if (clip == null) {
            throw new UninitializedPropertyAccessException("mClip");
        }
        return clip;
    }

    public final void setMClip(Clip clip) {
        this.mClip = clip;
    }

    public NvsVideoTrack mNvsTrack;

    public final NvsVideoTrack getMNvsTrack() {
        NvsVideoTrack nvsVideoTrack = this.mNvsTrack;
        if (nvsVideoTrack == null) {
            throw new UninitializedPropertyAccessException("mNvsTrack");
        }
        return nvsVideoTrack;
    }

    public final void setMNvsTrack(NvsVideoTrack nvsVideoTrack) {
        this.mNvsTrack = nvsVideoTrack;
    }

    public NvsVideoClip mNvsClip;

    public final NvsVideoClip getMNvsClip() {
        NvsVideoClip nvsVideoClip = this.mNvsClip;
        if (nvsVideoClip == null) {
            throw new UninitializedPropertyAccessException("mNvsClip");
        }
        return nvsVideoClip;
    }

    public final void setMNvsClip(NvsVideoClip nvsVideoClip) {
        this.mNvsClip = nvsVideoClip;
    }

    public OnlyClipTextureViewKt(Context context) {
        super(context);

    }

    public OnlyClipTextureViewKt(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public OnlyClipTextureViewKt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public String getTimelineTag() {
        return "ONLY_CLIP";
    }

    /**
     * Sizes the view from the source video: width is the measured width, and height keeps the
     * aspect ratio, capped at half the screen height. E.g. a 1080x1920 video in a 1000px-wide view
     * gives height 1777. On a 2000px screen the cap is 1000, so the view becomes 562x1000 by
     * integer division.
     */
    private void attachInternal(final Video video, final InitListener listener) {
        initNvsLiveWindow();
        final int[] size = TimelineBuilder.getVideoSizeOnMain(video.getAttachItem().getPath());
        final int w = size[0]; // x
        final int h = size[1]; // y
        final int layoutWidth = getMeasuredWidth();
        final int layoutHeight = layoutWidth * h / w;
        final int maxLineHeight = VideoUtils.getScreenHeight(getContext()) / 2;
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (layoutHeight > maxLineHeight) {
            params.width = (w * maxLineHeight / h);
            params.height = maxLineHeight;
        } else {
            params.width = layoutWidth;
            params.height = layoutHeight;
        }
        this.setLayoutParams(params);
        final int finalWidth = params.width;
        final int finalHeight = params.height;
        // Posted rather than called directly, so initTimeline runs on a later main-loop turn after
        // the new layout params are set.
        TaskExecutors.Holder.INSTANCE.mainHandler.post(() -> {
            initTimeline(video, finalWidth, finalHeight, listener);
        });
    }

    public final void attach(final Video video, final InitListener listener) {
        // An unmeasured view has no width to size from, so sizing waits for the first pre-draw.
        if (getMeasuredWidth() <= 0) {
            this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    attachInternal(video, listener);
                    // Removing itself makes the listener fire once. Returning false cancels that
                    // one draw pass, since the layout has just changed.
                    OnlyClipTextureViewKt.this.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        } else {
            this.attachInternal(video, listener);
        }
    }

    /**
     * Does nothing, and never calls the listener, when there is no stream context. The output size
     * passes through computeSize before the timeline is created. The clip track is added after the
     * background track and trimmed to the video's start and end at its in point.
     */
    public void initTimeline(Clip clip, final int outWidth, final int outHeight, final InitListener listener) {
        if (mStreamContext == null) return;
        final Video video = (Video) clip;
        this.setMClip(clip);
        final int[] size = TimelineBuilder.computeSize(outWidth, outHeight, false);
        final int w = size[0];
        final int h = size[1];
        mVideoWidth = w;
        mVideoHeight = h;
        mTimeline = createTimeline(w, h);
        final long canvasEndTime = video.getInPoint() + video.getPlayDuration();
        createBgClip(canvasEndTime);
        final VideoAttachItem attachItem = video.getAttachItem();
        setMNvsTrack(mTimeline.appendVideoTrack());
        setMNvsClip(getMNvsTrack().addClip(attachItem.getPath(), video.getInPoint(), video.getStart(), video.getEnd()));
        getMNvsClip().setImageMotionMode(1);
        getMNvsClip().setImageMotionAnimationEnabled(false);
        mStreamContext.connectTimelineWithLiveWindowExt(mTimeline, this);
        // Play edges cover the clip's in to out points, and the preview is seeked to the in point
        // before onReady.
        assignLeftEdge(video.getInPoint());
        assignRightEdge(video.getOutPoint());
        seekTo(video.getInPoint());
        if (listener != null) listener.onReady();
    }

    public NvsVideoClip createBgClip(long canvasEndTime) {
        return this.createMosaicClip(canvasEndTime);
    }

    /**
     * Appends its own track holding the blank image from time zero to canvasEndTime, and paints it
     * white with a SolidColorFx renderer.
     */
    @Override
    public NvsVideoClip createMosaicClip(long canvasEndTime) {
        final NvsVideoTrack bgTrack = mTimeline.appendVideoTrack();
        getContext();
        final NvsVideoClip bgClip = bgTrack.appendClip(TimelineBuilder.getBlankImageFile().getPath(), 0, canvasEndTime);
        bgClip.setImageMotionMode(1);
        bgClip.setImageMotionAnimationEnabled(false);
        final SolidColorFx colorFx = new SolidColorFx(Color.WHITE);
        VideoUtils.addRendererFx(bgClip, FxManager.FX_TYPE.MOSAIC_BG_FX, colorFx);
        return bgClip;
    }

    @Override
    public boolean isNewNvsContext() {
        return true;
    }

    @Override
    public void play(PlayTask task) {
        // Ignored until ready. At end of stream, playback restarts at the left edge; otherwise it
        // continues from the current position. Both stop at the right edge.
        if (!isReady()) return;
        if (isEOF()) play(getLeftEdge(), getRightEdge(), task);
        else play(mStreamContext.getTimelineCurrentPosition(mTimeline), getRightEdge(), task);
    }

    @Override
    public boolean triggle() {
        if (isPlaying()) stop();
        else {
            refresh();
            play();
        }
        return isPlaying();
    }

    /**
     * Nothing to reset, as this view keeps no mask cache.
     */
    @Override
    public void resetMaskCacheInstantly(RecognizedMap recoMap, int resetType) {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public long getRightEdge() {
        return super.getRightEdge();
    }

    @Override
    public long getLeftEdge() {
        return super.getLeftEdge();
    }

    public interface InitListener {

        /**
         * when view is initialized
         * 当预览视图初始化完成
         */
        void onReady();

    }
}
