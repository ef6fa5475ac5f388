/*
 * Adapts one tracked instance to both OverlayItem and AttachBounds. The center point, color, index
 * and label come from its InstanceDesc. The thumbnail is rendered from the TrackingFrame's
 * first-frame result for the associated PanoramicInstance.
 */
package app.tracking.attach.overlay;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.core.VideoUtils;

import tracking.attach.info.AttachBounds;
import tracking.frame.TrackingFrame;

import versa.recognize.pool.panoramic.PanoramicInstance;
import versa.recognize.pool.tracking3d.InstanceDesc;

public final class InstanceOverlayItem implements OverlayItem, AttachBounds {

    public final TrackingFrame frameResult;
    public final PanoramicInstance panoramicInstance;
    public final InstanceDesc instanceDesc;

    public InstanceOverlayItem(TrackingFrame frameResult, PanoramicInstance panoramicInstance, InstanceDesc instanceDesc) {
        this.frameResult = frameResult;
        this.panoramicInstance = panoramicInstance;
        this.instanceDesc = instanceDesc;
    }

    @Override
    public PointF getCenterPoint() {
        return instanceDesc.getInstanceCenterPoint();
    }

    @Override
    public String getLabel() {
        // The label name is joined directly to the index with no separator, so index 2 adds a
        // trailing 2 to the name. getIdentifier builds the same string.
        return instanceDesc.getLabel().getLabelName(VideoUtils.appContext) + instanceDesc.getIndex();
    }

    @Override
    public Bitmap getThumbnail() {
        // Renders an 80x80 visualization of this instance from the frame's first-frame result on
        // each call.
        return frameResult.firstFrameResult.instanceVisualization(panoramicInstance, 80, 80);
    }

    @Override
    public int getColor() {
        return instanceDesc.getColor();
    }

    @Override
    public String getIdentifier() {
        return instanceDesc.getLabel().getLabelName(VideoUtils.appContext) + instanceDesc.getIndex();
    }

    @Override
    public float getWidthRatio() {
        // Returns the x coordinate of the instance center point itself, so it lies in whatever
        // coordinate space getInstanceCenterPoint uses.
        return instanceDesc.getInstanceCenterPoint().x;
    }

    @Override
    public float getHeightRatio() {
        return instanceDesc.getInstanceCenterPoint().y;
    }
}
