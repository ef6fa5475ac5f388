package app.video.mask.menu;

import com.eltator.library.recognize.bean.MaskMaterial;

import app.util.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable pair of a mask material and a timestamp, with value equality, hashing and text built
 * from both fields.
 */
public final class MaskMaterialRecord {
    public final MaskMaterial material;
    public final long timestamp;

    public MaskMaterialRecord(MaskMaterial material, long timestamp) {
        this.material = material;
        this.timestamp = timestamp;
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
        // The material is compared null-safely; the timestamp must match exactly.
        return Intrinsics.areEqual(this.material, maskMaterialRecord.material) && this.timestamp == maskMaterialRecord.timestamp;
    }

    @Override
    public int hashCode() {
        // The material is dereferenced directly, so it must be non-null here. Long.hashCode folds
        // the upper and lower 32 bits, so timestamp 5 adds 5.
        return (this.material.hashCode() * 31) + Long.hashCode(this.timestamp);
    }

    @Override
    public String toString() {
        StringBuilder sb = StringHelpers.newBuilder("MaskMaterialRecord(material=");
        sb.append(this.material);
        sb.append(", timestamp=");
        // The timestamp and the closing parenthesis go to StringHelpers.appendLongChar, whose
        // result is returned.
        return StringHelpers.appendLongChar(sb, this.timestamp, ')');
    }
}
