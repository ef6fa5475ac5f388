/*
 * Holds the result of the step that runs before the tracking engine: the processed
 * TrackingPreInfo, optional origin bitmaps and unique tags for two frames, and an optional
 * imprecise flag for frame1. Only preInfo is required. The frame fields are nullable or boxed so
 * that any of them can be absent. A TrackingEngineResult holds one of these as its preResult.
 */
package app.tracking.model;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class TrackingPreResult {
    public final TrackingPreInfo preInfo;
    /**
     * The frame2 fields come before the frame1 fields, and equals, hashCode and toString keep that
     * order.
     */
    public final Bitmap frame2Origin;
    public final Long frame2UniqueTag;
    public final Bitmap frame1Origin;
    public final Long frame1UniqueTag;
    /**
     * This is a boxed Boolean, so null is distinct from false. In hashCode null gives 0, while
     * false gives Boolean.hashCode(false).
     */
    public final Boolean frame1Imprecise;

    public TrackingPreResult(TrackingPreInfo preInfo, Bitmap frame2Origin, Long frame2UniqueTag, Bitmap frame1Origin, Long frame1UniqueTag, Boolean frame1Imprecise) {
        Intrinsics.checkNotNullParameter(preInfo, "preInfo");
        this.preInfo = preInfo;
        this.frame2Origin = frame2Origin;
        this.frame2UniqueTag = frame2UniqueTag;
        this.frame1Origin = frame1Origin;
        this.frame1UniqueTag = frame1UniqueTag;
        this.frame1Imprecise = frame1Imprecise;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackingPreResult)) {
            return false;
        }
        TrackingPreResult trackingPreResult = (TrackingPreResult) other;
        if (!Intrinsics.areEqual(this.preInfo, trackingPreResult.preInfo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.frame2Origin, trackingPreResult.frame2Origin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.frame2UniqueTag, trackingPreResult.frame2UniqueTag)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.frame1Origin, trackingPreResult.frame1Origin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.frame1UniqueTag, trackingPreResult.frame1UniqueTag)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.frame1Imprecise, trackingPreResult.frame1Imprecise)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each absent optional field adds 0 before the next multiply by 31. For example, with all
        // five optional fields null the result is preInfo.hashCode() * 31^5, with int overflow
        // wrapping.
        int result = this.preInfo.hashCode() * 31;
        Bitmap frame2Origin = this.frame2Origin;
        int result2 = (result + (frame2Origin == null ? 0 : frame2Origin.hashCode())) * 31;
        Long frame2UniqueTag = this.frame2UniqueTag;
        int result3 = (result2 + (frame2UniqueTag == null ? 0 : frame2UniqueTag.hashCode())) * 31;
        Bitmap frame1Origin = this.frame1Origin;
        int result4 = (result3 + (frame1Origin == null ? 0 : frame1Origin.hashCode())) * 31;
        Long frame1UniqueTag = this.frame1UniqueTag;
        int result5 = (result4 + (frame1UniqueTag == null ? 0 : frame1UniqueTag.hashCode())) * 31;
        Boolean frame1Imprecise = this.frame1Imprecise;
        return result5 + (frame1Imprecise == null ? 0 : frame1Imprecise.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder().append("TrackingPreResult(preInfo=").append(this.preInfo).append(", frame2Origin=").append(this.frame2Origin).append(", frame2UniqueTag=").append(this.frame2UniqueTag).append(", frame1Origin=").append(this.frame1Origin).append(", frame1UniqueTag=").append(this.frame1UniqueTag).append(", frame1Imprecise=");
        return stringBuilder.append(this.frame1Imprecise).append(')').toString();
    }
}
