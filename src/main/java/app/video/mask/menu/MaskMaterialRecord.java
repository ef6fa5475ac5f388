package app.video.mask.menu;

import com.eltator.library.recognize.bean.MaskMaterial;

import app.util.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a mask material with the timeline position at which it applied.
 */
public final class MaskMaterialRecord {
    public final MaskMaterial maskMaterial;
    public final long timelinePosition;

    public MaskMaterialRecord(MaskMaterial maskMaterial, long timelinePosition) {
        this.maskMaterial = maskMaterial;
        this.timelinePosition = timelinePosition;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MaskMaterialRecord)) {
            return false;
        }
        MaskMaterialRecord maskMaterialRecord = (MaskMaterialRecord) other;
        // Records are equal only when their materials are equal and their positions match exactly.
        return Intrinsics.areEqual(this.maskMaterial, maskMaterialRecord.maskMaterial) && this.timelinePosition == maskMaterialRecord.timelinePosition;
    }

    @Override
    public int hashCode() {
        // This needs a non-null material, while equals does not.
        return (this.maskMaterial.hashCode() * 31) + Long.hashCode(this.timelinePosition);
    }

    @Override
    public String toString() {
        StringBuilder sb = StringHelpers.newBuilder("MaskMaterialRecord(maskMaterial=");
        sb.append(this.maskMaterial);
        sb.append(", timelinePosition=");
        return StringHelpers.appendLongChar(sb, this.timelinePosition, ')');
    }
}
