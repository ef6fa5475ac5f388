/*
 * A video texture view for the tracking-layer edit screen that changes three behaviours of
 * VideoTextureView. It drops tracking 3D out-point changes and reports true from isNewNvsContext.
 * It also routes the three-argument changeSize to the four-argument overload, with true as the
 * last argument.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.core.VideoTextureView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class TrackingLayerTextureView extends VideoTextureView {
    public TrackingLayerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void changeTracking3DItemOutPoint(@NotNull ITrackable trackable, long outPoint) {
        // Out point changes are ignored in this view.
    }

    @Override
    public boolean isNewNvsContext() {
        return true;
    }

    @Override
    public void changeSize(List<Video> videoList, int width, int height) {
        changeSize(videoList, width, height, true);
    }
}
