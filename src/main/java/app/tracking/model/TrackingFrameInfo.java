/*
 * Describes one frame: its index, the origin bitmap, a depth buffer with its width and height, and
 * a mask bitmap. origin, depthPixel and mask are null-checked on construction, so hashCode can
 * call them without guards. equals, hashCode and toString follow constructor order.
 */
package app.tracking.model;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class TrackingFrameInfo {
    public final long frameIndex;
    public final Bitmap origin;
    /**
     * Depth values. depthWidth and depthHeight are stored separately and are not checked against
     * this array's length.
     */
    public final float[] depthPixel;
    public final int depthWidth;
    public final int depthHeight;
    public final Bitmap mask;

    public TrackingFrameInfo(long frameIndex, Bitmap origin, float[] depthPixel, int depthWidth, int depthHeight, Bitmap mask) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(depthPixel, "depthPixel");
        Intrinsics.checkNotNullParameter(mask, "mask");
        this.frameIndex = frameIndex;
        this.origin = origin;
        this.depthPixel = depthPixel;
        this.depthWidth = depthWidth;
        this.depthHeight = depthHeight;
        this.mask = mask;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackingFrameInfo)) {
            return false;
        }
        TrackingFrameInfo trackingFrameInfo = (TrackingFrameInfo) other;
        if (this.frameIndex != trackingFrameInfo.frameIndex) {
            return false;
        }
        if (!Intrinsics.areEqual(this.origin, trackingFrameInfo.origin)) {
            return false;
        }
        // The depth array is compared by reference here, while hashCode hashes its contents.
        if (!Intrinsics.areEqual(this.depthPixel, trackingFrameInfo.depthPixel)) {
            return false;
        }
        if (this.depthWidth != trackingFrameInfo.depthWidth) {
            return false;
        }
        if (this.depthHeight != trackingFrameInfo.depthHeight) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mask, trackingFrameInfo.mask)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The fold starts from 31 times the hash of frameIndex and adds each later field before
        // multiplying by 31 again. Long.hashCode xors the upper and lower 32 bits, so indices
        // beyond int range still affect the result.
        return (((((((((31 * Long.hashCode(this.frameIndex)) + this.origin.hashCode()) * 31) + Arrays.hashCode(this.depthPixel)) * 31) + Integer.hashCode(this.depthWidth)) * 31) + Integer.hashCode(this.depthHeight)) * 31) + this.mask.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder().append("TrackingFrameInfo(frameIndex=").append(this.frameIndex).append(", origin=").append(this.origin).append(", depthPixel=").append(Arrays.toString(this.depthPixel)).append(", depthWidth=").append(this.depthWidth).append(", depthHeight=").append(this.depthHeight).append(", mask=");
        return stringBuilder.append(this.mask).append(')').toString();
    }
}
