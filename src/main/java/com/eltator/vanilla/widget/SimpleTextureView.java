/*
 * Preview surface that plays one video clip on a timeline of its own. init rounds the clip's width
 * and height, builds a timeline of the computed size, and appends the clip's file from time 0 for
 * its play duration. It then connects that timeline to this window, seeks to the current position
 * and hands the duration to the base class. The base class is told to use a new stream context and
 * the tag "SIM".
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meicam.sdk.NvsRational;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.core.BaseNvsLiveWindow;

import app.video.timeline.build.TimelineBuilder;
import recognize.mask.map.RecognizedMap;

import kotlin.math.MathKt;

public final class SimpleTextureView extends BaseNvsLiveWindow {

    private int mVideoWidth;
    private int mVideoHeight;

    public SimpleTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void _$_clearFindViewByIdCache() {
    }

    public final void init(Video clip) throws Exception {
        initNvsLiveWindow();
        mVideoWidth = MathKt.roundToInt(clip.getAttachItem().getWidth());
        mVideoHeight = MathKt.roundToInt(clip.getAttachItem().getHeight());
        // TimelineBuilder.computeSize returns the timeline size, with index 0 used as the width
        // and index 1 as the height.
        int[] res = TimelineBuilder.computeSize(mVideoWidth, mVideoHeight, true);
        mTimeline = this.createTimeline(res[0], res[1]);
        mTimeline.appendVideoTrack().appendClip(clip.getAttachItem().getPath(), 0L, clip.getPlayDuration());
        if (mStreamContext != null) {
            mStreamContext.connectTimelineWithLiveWindowExt(mTimeline, this);
        }
        mStreamContext.seekTimeline(mTimeline,
                mStreamContext.getTimelineCurrentPosition(mTimeline),
                new NvsRational(1, 1), 0);
        onTimelineInit(clip.getPlayDuration());
    }

    @Override
    public String getTimelineTag() {
        return "SIM";
    }

    @Override
    public boolean isNewNvsContext() {
        return true;
    }

    @Override
    public void resetMaskCacheInstantly(RecognizedMap map, int i) {

    }
}
