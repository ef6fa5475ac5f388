/*
 * A VideoTextureView variant that changes three behaviours. The three-argument changeSize always
 * forwards with the flag set to true. isNewNvsContext always answers true.
 * changeTracking3DItemOutPoint ignores its call, and the constructors only pass through to the
 * superclass.
 */
package com.eltator.vanilla.activity.ralmevel;

import android.content.Context;
import android.util.AttributeSet;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.core.VideoTextureView;

import java.util.List;

public class RalmeVelTextureView extends VideoTextureView {
    public RalmeVelTextureView(Context context) {
        super(context);
    }

    public RalmeVelTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RalmeVelTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void changeSize(List<Video> videos, int width, int height) {
        // Delegates to the four-argument overload with true, so callers cannot choose the flag
        // through this entry point.
        changeSize(videos, width, height, true);
    }

    @Override
    public boolean isNewNvsContext() {
        return true;
    }

    /**
     * The body is empty, so out-point changes for trackable items are dropped by this view.
     */
    @Override
    public void changeTracking3DItemOutPoint(ITrackable trackable, long newPoint) {

    }
}
