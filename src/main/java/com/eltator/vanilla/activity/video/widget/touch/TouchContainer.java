package com.eltator.vanilla.activity.video.widget.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;

import java.util.HashMap;
import java.util.Map;

import app.media.library.video.touch.Touchable;
import app.overlay.handle.BaseHandle;
import app.overlay.handle.CaptionHandle;
import app.overlay.handle.TransformHandle;

/**
 * The editor's touch layer over the preview: the 2D touch editing of {@link Touch2DContainer}
 * with the corner handles of the selected caption or sticker drawn around it. The handles of a
 * clip class are in {@link #touchCornerConfigs}, so a screen can hide some of them.
 */
public class TouchContainer extends Touch2DContainer {

    public final Map<Class<? extends Clip>, BaseHandle> touchCornerConfigs = new HashMap<>();

    private Touchable selected;
    private final float[] corners = new float[8];

    public TouchContainer(Context context) {
        super(context);
        initHandles();
    }

    public TouchContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHandles();
    }

    public TouchContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandles();
    }

    private void initHandles() {
        touchCornerConfigs.put(Caption.class, new CaptionHandle(getResources()));
        touchCornerConfigs.put(Sticker.class, new TransformHandle(getResources()));
    }

    @Override
    public void notifySelect(Touchable clip) {
        selected = clip;
        super.notifySelect(clip);
    }

    @Override
    public void clearSelect() {
        selected = null;
        super.clearSelect();
    }

    /** A tracked item was selected: its container becomes the selected clip, or none. */
    public void notifyTrackerSelected(@Nullable ITrackingItem trackingContainer, @Nullable AbsTracking3DItem trackingContent) {
        if (trackingContainer instanceof Touchable) {
            notifySelect((Touchable) trackingContainer);
        } else {
            clearSelect();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Touchable clip = selected;
        BaseHandle handle = clip == null ? null : handleOf(clip);
        if (handle == null || !clip.isShowing() || !handle.isActive()) {
            return;
        }
        // Corners of the clip on screen: top-left, top-right, bottom-right, bottom-left.
        float w = clip.getWidth();
        float h = clip.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        Matrix global = getGlobalMatrix(clip);
        global.mapPoints(corners, src);
        float scale = 1f;
        if (handle.showLeft) {
            handle.drawLeftHandle(canvas, corners[0], corners[1], scale);
        }
        if (handle.showRight) {
            handle.drawRightHandle(canvas, corners[2], corners[3], scale);
        }
        if (handle.showBottom) {
            handle.drawBottomHandle(canvas, corners[4], corners[5], scale);
        }
    }

    private BaseHandle handleOf(Touchable clip) {
        for (Map.Entry<Class<? extends Clip>, BaseHandle> entry : touchCornerConfigs.entrySet()) {
            if (entry.getKey().isInstance(clip)) {
                return entry.getValue();
            }
        }
        return null;
    }
}
