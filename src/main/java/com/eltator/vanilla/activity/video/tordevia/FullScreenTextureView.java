/*
 * Wraps a live playback window that gets its own timeline. The timeline is built either from a
 * single video file or from a ClipSync plus Record passed through TimelineBuilder. Both link paths
 * store the result in mTimeline, connect it to this view and seek so a frame shows; both
 * activities call attach before link. getVideoRect maps the timeline resolution into the view's
 * measured bounds so overlays can match the visible picture. resetMaskCacheInstantly walks every
 * clip of every video track and clears its mask renderer cache.
 */
package com.eltator.vanilla.activity.video.tordevia;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.library.video.core.exception.TimelineNullException;
import com.eltator.library.video.core.op.utils.FxManager;
import com.eltator.vanilla.activity.video.op.Record;

import app.video.util.VideoUtils;
import recognize.mask.map.RecognizedMap;
import app.video.effect.TimelineState;
import app.mask.render.MaskFxRenderer;
import app.video.timeline.build.TimelineBuilder;
import app.timeline.mastertrack.ClipSync;
import app.beauty.manager.BeautyManager;

/**
 * 播放全屏视频使用的液晶视图
 */
public class FullScreenTextureView extends BaseNvsLiveWindow {

    public FullScreenTextureView(Context context) {
        super(context);
    }

    public FullScreenTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getTimelineTag() {
        return "FULL";
    }

    @Override
    public boolean isNewNvsContext() {
        return true;
    }

    public void attach() {
        initNvsLiveWindow();
    }

    /**
     * The timeline takes the file's own dimensions (index 0 as width, index 1 as height), so the
     * output resolution matches the source clip.
     */
    public void link(String path) {
        int[] size = TimelineBuilder.getVideoSizeOnMain(path);
        mTimeline = createTimeline(size[0], size[1]);

        NvsVideoTrack video = mTimeline.appendVideoTrack();
        video.appendClip(path);
        linkTimeline(mTimeline);
    }

    public void link(ClipSync ce, Record record) {
        TimelineState state = new TimelineState();
        try {
            // A TimelineNullException is only printed; the method still reads state.timeline
            // afterwards and links it.
            TimelineBuilder.buildTimeline(getTimelineTag(), getContext(), state, mStreamContext, record, ce);
        } catch (TimelineNullException e) {
            e.printStackTrace();
        }
        mTimeline = state.timeline;
        linkTimeline(mTimeline);
    }

    private void linkTimeline(NvsTimeline timeline) {
        mStreamContext.connectTimelineWithLiveWindowExt(timeline, this);
        // Seek flags depend on whether beauty effects are active
        int flag = BeautyManager.INSTANCE.isActive() ? 344 : 72;
        // Seeks to the position the stream context reports for mTimeline at a 1:1 proxy scale, so
        // the newly connected window draws a frame at once.
        mStreamContext.seekTimeline(timeline, mStreamContext.getTimelineCurrentPosition(mTimeline), new NvsRational(1, 1), flag);
    }

    @Override
    public void resetMaskCacheInstantly(RecognizedMap map, int index) {
        // Does nothing before either link method has run.
        if (mTimeline == null) return;
        for (int i = 0; i < mTimeline.videoTrackCount(); i++) {
            NvsVideoTrack track = mTimeline.getVideoTrackByIndex(i);
            for (int j = 0; j < track.getClipCount(); j++) {
                NvsVideoClip clip = track.getClipByIndex(j);
                // Clips without a mask renderer give null and are skipped.
                MaskFxRenderer mfr = VideoUtils.getRenderer(clip, FxManager.FX_TYPE.MASK, MaskFxRenderer.class);
                if (mfr != null) {
                    mfr.clearCache(map, index);
                }
            }
        }
    }

    public RectF getVideoRect() {
        NvsVideoResolution res = mTimeline.getVideoRes();
        RectF srcRect = new RectF(0, 0, res.imageWidth, res.imageHeight);
        RectF desRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());

        Matrix fitMatrix = new Matrix();
        // CENTER keeps the aspect ratio and centres the picture. For example, a 1920x1080 timeline
        // in a 1080x1920 view scales by 0.5625 to 1080x607.5, with a top of 656.25 and a bottom of
        // 1263.75.
        fitMatrix.setRectToRect(srcRect, desRect, Matrix.ScaleToFit.CENTER);
        // mapRect overwrites srcRect in place, so the returned rect is the on-screen video area in
        // view pixels; mTimeline must already be linked.
        fitMatrix.mapRect(srcRect);
        return srcRect;
    }
}
