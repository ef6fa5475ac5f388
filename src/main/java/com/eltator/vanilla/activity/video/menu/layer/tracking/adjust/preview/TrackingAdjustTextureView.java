/*
 * Video texture view for a tracking adjust preview that reports true from isNewNvsContext, always
 * passes true as the extra flag when resizing, and ignores out-point changes of tracked items.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview;

import android.content.Context;
import android.util.AttributeSet;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.core.VideoTextureView;

import java.util.List;

public final class TrackingAdjustTextureView extends VideoTextureView {

    @Override
    public boolean isNewNvsContext() {
        return true;
    }

    @Override
    public void changeSize(List<Video> videoTracks, int width, int height) {
        changeSize(videoTracks, width, height, true);
    }

    public TrackingAdjustTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left empty, so out-point changes for a trackable have no effect on this view.
     */
    @Override
    public void changeTracking3DItemOutPoint(ITrackable trackable, long outPoint) {

    }

    public void _$_clearFindViewByIdCache() {
    }
}
