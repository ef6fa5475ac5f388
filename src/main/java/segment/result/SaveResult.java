/*
 * Value class for one saved segmentation result. It holds the resource and timestamp it belongs
 * to, the frames it also updates, its feature kind and category, origin and mask strings, a
 * precision flag, the search type and labels, and an optional error. The full constructor rejects
 * null for segResource, featureEnum, category, type and labels, and rejects a blank category. The
 * two other constructors fill in defaults and delegate to it. equals, hashCode and toString each
 * cover all thirteen fields.
 */
package segment.result;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.reco.attach.SegResource;

import app.util.StringHelpers;


import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

import kotlin.text.StringsKt;

public final class SaveResult {

    public final SegResource segResource;

    public final long timestamp;

    /**
     * This set is not null-checked and may be null; equals and hashCode both allow for that.
     */
    public final Set<Integer> linkedUpdateFrames;

    public final FeatureEnum featureEnum;

    // 类目标签名
    public final String category;

    public final String origin;

    public final String mask;

    // 分割结果是否不精确
    public final boolean imprecise;

    /**
     * r5 and lastR5 may be null, like origin and mask.
     */
    public final String r5;

    public final String lastR5;

    public final FindSegType type;

    public final Set<String> labels;

    /**
     * This is the only non-final field, and it feeds equals and hashCode. Changing it while the
     * object is a hash set element or map key therefore changes its hash.
     */
    public Throwable throwable;

    public SaveResult(
            SegResource segResource,
            long timestamp,
            Set<Integer> linkedUpdateFrames,
            FeatureEnum featureEnum,
            String category,
            String origin,
            String mask,
            boolean imprecise,
            String r5,
            String lastR5,
            FindSegType type,
            Set<String> labels,
            Throwable throwable
    ) {
        Intrinsics.checkNotNullParameter(segResource, "segResource");
        Intrinsics.checkNotNullParameter(featureEnum, "featureEnum");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(labels, "labels");
        this.segResource = segResource;
        this.timestamp = timestamp;
        this.linkedUpdateFrames = linkedUpdateFrames;
        this.featureEnum = featureEnum;
        this.category = category;
        this.origin = origin;
        this.mask = mask;
        this.imprecise = imprecise;
        this.r5 = r5;
        this.lastR5 = lastR5;
        this.type = type;
        this.labels = labels;
        this.throwable = throwable;
        // Empty or whitespace-only categories such as "" or "  " are refused with
        // IllegalArgumentException. A null category never gets this far because of the null check
        // above.
        if (StringsKt.isBlank(category)) {
            throw new IllegalArgumentException("not support empty category ");
        }
    }

    /**
     * Without a throwable: the result of a frame that was segmented.
     */
    /** The kind of search that produced this result (SEEK, IFRAME, ...). */
    public FindSegType getSegType() {
        return type;
    }

    /**
     * Delegates with throwable set to null, for results that carry no error.
     */
    public SaveResult(SegResource segResource, long timestamp, Set<Integer> linkedUpdateFrames, FeatureEnum featureEnum,
            String category, String origin, String mask, boolean imprecise, String r5, String lastR5,
            FindSegType type, Set<String> labels) {
        this(segResource, timestamp, linkedUpdateFrames, featureEnum, category, origin, mask, imprecise, r5, lastR5,
                type, labels, null);
    }

    // 默认参数构造：defaultsMask 中置位的参数使用默认值
    public SaveResult(
            SegResource segResource,
            long timestamp,
            Set linkedUpdateFrames,
            FeatureEnum featureEnum,
            String category,
            String origin,
            String mask,
            boolean imprecise,
            String r5,
            String lastR5,
            FindSegType type,
            Set labels,
            Throwable throwable,
            int defaultsMask
    ) {
        // Only bits 0x20, 0x40, 0x80, 0x100, 0x200 and 0x1000 are read. They replace origin, mask,
        // imprecise, r5, lastR5 and throwable with null or false, and every other bit and argument
        // passes through unchanged. For example, defaultsMask 0x60 nulls origin and mask and keeps
        // everything else.
        this(segResource, timestamp, linkedUpdateFrames, featureEnum, category,
                (defaultsMask & 0x20) != 0 ? null : origin,
                (defaultsMask & 0x40) != 0 ? null : mask,
                (defaultsMask & 0x80) != 0 ? false : imprecise,
                (defaultsMask & 0x100) != 0 ? null : r5,
                (defaultsMask & 0x200) != 0 ? null : lastR5,
                type, labels,
                (defaultsMask & 0x1000) != 0 ? null : throwable);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SaveResult)) {
            return false;
        }
        // Fields are compared in declaration order. Intrinsics.areEqual treats two nulls as equal,
        // while featureEnum and type are compared by identity.
        SaveResult other = (SaveResult) o;
        if (!Intrinsics.areEqual(segResource, other.segResource)) {
            return false;
        }
        if (timestamp != other.timestamp) {
            return false;
        }
        if (!Intrinsics.areEqual(linkedUpdateFrames, other.linkedUpdateFrames)) {
            return false;
        }
        if (featureEnum != other.featureEnum) {
            return false;
        }
        if (!Intrinsics.areEqual(category, other.category)) {
            return false;
        }
        if (!Intrinsics.areEqual(origin, other.origin)) {
            return false;
        }
        if (!Intrinsics.areEqual(mask, other.mask)) {
            return false;
        }
        if (imprecise != other.imprecise) {
            return false;
        }
        if (!Intrinsics.areEqual(r5, other.r5)) {
            return false;
        }
        if (!Intrinsics.areEqual(lastR5, other.lastR5)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        if (!Intrinsics.areEqual(labels, other.labels)) {
            return false;
        }
        if (!Intrinsics.areEqual(throwable, other.throwable)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order as equals, with multiplier 31. The nullable fields
        // contribute 0 when null, and segResource, featureEnum, type and labels are dereferenced
        // directly because the constructor guarantees they are non-null.
        int result = segResource.hashCode() * 31;
        result = StringHelpers.hashLong(timestamp, result, 31);
        result = (result + (linkedUpdateFrames == null ? 0 : linkedUpdateFrames.hashCode())) * 31;
        result = (featureEnum.hashCode() + result) * 31;
        result = StringHelpers.hashString(category, result, 31);
        result = (result + (origin == null ? 0 : origin.hashCode())) * 31;
        result = (result + (mask == null ? 0 : mask.hashCode())) * 31;
        result = (result + (imprecise ? 1 : 0)) * 31;
        result = (result + (r5 == null ? 0 : r5.hashCode())) * 31;
        result = (result + (lastR5 == null ? 0 : lastR5.hashCode())) * 31;
        result = (type.hashCode() + result) * 31;
        result = (labels.hashCode() + result) * 31;
        // The final step adds throwable without a trailing multiplication by 31.
        return result + (throwable != null ? throwable.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringHelpers.newBuilderString("SaveResult(segResource=").append(segResource).append(", timestamp=")
                .append(timestamp).append(", linkedUpdateFrames=").append(linkedUpdateFrames).append(", featureEnum=")
                .append(featureEnum).append(", category=").append(category).append(", origin=").append(origin)
                .append(", mask=").append(mask).append(", imprecise=").append(imprecise).append(", r5=").append(r5)
                .append(", lastR5=").append(lastR5).append(", type=").append(type).append(", labels=").append(labels)
                .append(", throwable=").append(throwable).append(')').toString();
    }
}
