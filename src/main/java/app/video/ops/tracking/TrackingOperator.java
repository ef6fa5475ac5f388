/*
 * Common contract for the caption and picture-in-picture tracking operators: build or ensure a
 * tracked layer for a clip, move its end, look up its timeline clip and renderer, attach or
 * release tracking, and remove the layer.
 */
package app.video.ops.tracking;

import com.meicam.sdk.NvsClip;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;

import app.seg.tracking.Tracking3DRenderer;

public interface TrackingOperator {

    void setOutPoint(Clip clip, long nvsOutPoint);

    void removeClip(Clip clip);

    void attachTracking(Clip clip, AbsTracking3DItem absTracking3DItem);

    NvsClip getNvsClip(String id);

    void releaseTracking(AbsTracking3DItem absTracking3DItem);

    void ensureTracking(Clip clip, Tracking3DRenderer tracking3DRenderer, AbsTracking3DItem tracking3DItem);

    Tracking3DRenderer getTrackingFx(String id);

    void createTrackingClip(Clip clip, Tracking3DRenderer tracking3DRenderer, AbsTracking3DItem tracking3DItem);

    void attachTrackingToOrigin(AbsTracking3DItem tracking3DItem);
}
