/*
 * Adapts the base video texture view for template previews. It reports the timeline's resolution
 * and always asks for a new Nvs context. After each seek it tells an optional SeekCallback how far
 * through the timeline the seek landed. While no timeline is set, seeks do nothing and no callback
 * fires.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.core.VideoTextureView;

import java.util.List;

public final class TemplateTextureView extends VideoTextureView {
    private SeekCallback onSeekCallback;

    public final SeekCallback getOnSeekCallback() {
        return onSeekCallback;
    }

    public final void setOnSeekCallback(SeekCallback onSeekCallback) {
        this.onSeekCallback = onSeekCallback;
    }

    @Override
    public int[] getTimeLineSize() {
        // Returns {width, height} of the timeline's video resolution, or an empty array when there
        // is no timeline, so callers must check the length before indexing.
        if (mTimeline != null) {
            NvsVideoResolution videoRes = mTimeline.getVideoRes();
            return new int[]{videoRes.imageWidth, videoRes.imageHeight};
        }
        return new int[0];
    }

    public TemplateTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isNewNvsContext() {
        return true;
    }


    @Override
    public void seekTo(long timeUS, boolean seekHandler) {
        if (mTimeline != null) {
            super.seekTo(timeUS, seekHandler);
            // Progress is the seek time over the timeline duration: seeking to 2,500,000 µs in a
            // 10,000,000 µs timeline reports 0.25. A zero duration yields NaN or infinity from
            // float division, not an exception.
            float pro = (float) timeUS / mTimeline.getDuration();
            SeekCallback callback = getOnSeekCallback();
            if (callback != null) {
                callback.onSeek(pro, timeUS);
            }
        }
    }

    @Override
    public void changeTracking3DItemOutPoint(ITrackable trackable, long outPoint) {
    }

    @Override
    public void changeSize(List<Video> currentList, int timelineWidth, int timelineHeight) {
        // Forwards to the four-argument overload with true as its last flag.
        changeSize(currentList, timelineWidth, timelineHeight, true);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void initNvsLiveWindow() {
        super.initNvsLiveWindow();
    }


    public final NvsTimeline getTimeLine() {
        return mTimeline;
    }

    /**
     * Receives the progress ratio and the requested time in microseconds.
     */
    public interface SeekCallback {
        void onSeek(float rate, long timeUs);
    }
}
