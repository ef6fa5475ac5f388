/*
 * Drawing contract for painting a clip, or a tracking item together with its ITrackingItem, on a
 * canvas within a given rect, with a progress value chosen by the caller.
 */
package app.timeline.keyframe.control;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;


public abstract interface UpperDrawer {
    public abstract void drawClip(Canvas canvas, Clip clip, Rect rect, float progress);

    public abstract void drawTrackingItem(Canvas canvas, AbsTracking3DItem trackingItem, ITrackingItem item, Rect rect, float progress);
}
