/*
 * Holds one recorded data string with an optional clip type and compares by value. equals matches
 * two entries when both fields are equal, nulls included, and hashCode multiplies the data hash by
 * 31 and adds the clip type's hash, or zero for a null clip type.
 */
package app.video.layer.download;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringHelpers;

public final class LayerDataInfo {
    public final String data;
    public final String clipType;

    public LayerDataInfo(String data, String clipType) {
        this.data = data;
        this.clipType = clipType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LayerDataInfo)) return false;
        LayerDataInfo that = (LayerDataInfo) o;
        return Intrinsics.areEqual(this.data, that.data)
                && Intrinsics.areEqual(this.clipType, that.clipType);
    }

    @Override
    public int hashCode() {
        int result = this.data.hashCode() * 31;
        result += clipType == null ? 0 : clipType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return StringHelpers.newBuilderString("LayerDataInfo(data=").append(this.data).append(", clipType=").append(this.clipType).append(')').toString();
    }
}
