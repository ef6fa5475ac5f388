/*
 * Describes a frame chosen for segmentation, adding the resource, feature and category that found
 * it to the SegFrame fields. Equality, hashing and the string form all cover the same nine fields
 * in declaration order.
 */
package segment.thing;

import app.reco.attach.SegResource;
import app.recognize.frame2.FrameInfo;
import segment.result.SegFrame;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

/**
 * 找到可以摠图的帧信息
 * Information of a frame that can be segmented
 */
public final class FindSegThingFrameResult extends SegFrame<FrameInfo> {
    public final SegResource segResource;
    /**
     * This value and the other five constructor arguments passed to super are stored both in
     * SegFrame and in this class.
     */
    public final long segThingFrameTime;
    public final String segThingItemId;
    /**
     * equals compares this field and segFindType with != (by reference) rather than by equals.
     */
    public final FeatureEnum featureEnum;
    public final String category;
    public final FrameInfo segThingFrameInfo;
    public final FindSegType segFindType;
    public final Set<String> segLabels;
    /**
     * Hashed as 1 for true and 0 for false.
     */
    public final boolean segForceSeg;

    public FindSegThingFrameResult(
            final SegResource segResource,
            final long segThingFrameTime,
            final String segThingItemId,
            final  FeatureEnum featureEnum,
            final  String category,
            final  FrameInfo segThingFrameInfo,
            final  FindSegType segFindType,
            final  Set<String> segLabels,
            final  boolean segForceSeg
    ) {
        // Java requires the super call first, so SegFrame receives the arguments before the
        // Intrinsics.checkNotNullParameter calls on them.
        super(segThingFrameTime, segThingItemId, segThingFrameInfo, segFindType, segLabels, segForceSeg);
        // segResource, featureEnum and category do not go to SegFrame. segThingFrameTime and
        // segForceSeg are primitives and need no check.
        Intrinsics.checkNotNullParameter(segResource, "segResource");
        Intrinsics.checkNotNullParameter(segThingItemId, "segThingItemId");
        Intrinsics.checkNotNullParameter(featureEnum, "featureEnum");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(segThingFrameInfo, "segThingFrameInfo");
        Intrinsics.checkNotNullParameter(segFindType, "segFindType");
        Intrinsics.checkNotNullParameter(segLabels, "segLabels");
        this.segResource = segResource;
        this.segThingFrameTime = segThingFrameTime;
        this.segThingItemId = segThingItemId;
        this.featureEnum = featureEnum;
        this.category = category;
        this.segThingFrameInfo = segThingFrameInfo;
        this.segFindType = segFindType;
        this.segLabels = segLabels;
        this.segForceSeg = segForceSeg;
    }

    /**
     * Fields are compared in declaration order, and the first mismatch returns false.
     */
    @Override @SuppressWarnings("all")
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FindSegThingFrameResult)) return false;
        FindSegThingFrameResult that = (FindSegThingFrameResult) other;
        if (!Intrinsics.areEqual(segResource, that.segResource)) return false;
        if (this.segThingFrameTime != that.segThingFrameTime) return false;
        if (!Intrinsics.areEqual(segThingItemId, that.segThingItemId)) return false;
        if (this.featureEnum != that.featureEnum) return false;
        if (!Intrinsics.areEqual(category, that.category)) return false;
        if (!Intrinsics.areEqual(segThingFrameInfo, that.segThingFrameInfo)) return false;
        if (this.segFindType != that.segFindType) return false;
        if (!Intrinsics.areEqual(segLabels, that.segLabels)) return false;
        return segForceSeg == that.segForceSeg;
    }

    @Override @SuppressWarnings("all")
    public int hashCode() {
        // A 31-multiplier fold over the same fields equals uses, so equal objects always hash
        // equally. Example: only segForceSeg differing changes the result by exactly 1.
        int result = segResource.hashCode();
        result = result * 31 + Long.hashCode(segThingFrameTime);
        result = result * 31 + segThingItemId.hashCode();
        result = result * 31 + featureEnum.hashCode();
        result = result * 31 + category.hashCode();
        result = result * 31 + segThingFrameInfo.hashCode();
        result = result * 31 + segFindType.hashCode();
        result = result * 31 + segLabels.hashCode();
        result = result * 31 + (segForceSeg ? 1 : 0);
        return result;
    }

    @Override @SuppressWarnings("all")
    public String toString() {
        // Lists every field in declaration order, ending for example with segForceSeg=false).
        return new StringBuilder().append("FindSegThingFrameResult(segResource=").append(segResource).append(", segThingFrameTime=").append(segThingFrameTime).append(", segThingItemId=").append(segThingItemId).append(", featureEnum=").append(featureEnum).append(", category=").append(category).append(", segThingFrameInfo=").append(segThingFrameInfo).append(", segFindType=").append(segFindType).append(", segLabels=").append(segLabels).append(", segForceSeg=").append(segForceSeg).append(')').toString();
    }
}
