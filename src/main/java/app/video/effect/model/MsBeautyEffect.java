/*
 * Describes one beauty effect: an id, an integer type, a value name, and a numeric range from
 * leftFxValue to rightFxValue with a default value. convertValue turns a 0 to 1 ratio into a value
 * kept inside that range, and getDefaultRatio gives the default's position as such a ratio.
 * equals, hashCode and toString cover all six final fields.
 */
package app.video.effect.model;

import app.util.StringHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class MsBeautyEffect {
    public final String beautyId;
    public final int fxType;

    public final String fxValueName;
    public final float leftFxValue;
    public final float rightFxValue;
    public final float defaultFxValue;

    public final float getDefaultRatio() {
        // e.g. left 0, right 2, default 0.5 gives 0.25, while left 2, right 0 gives 0.75; equal
        // bounds divide by zero and give NaN or an infinity.
        return (this.defaultFxValue - this.leftFxValue)
                / (this.rightFxValue - this.leftFxValue);
    }

    public final float convertValue(float value) {
        // The input is pinned to 0..1 first, so 1.4 acts as 1 and -0.2 acts as 0.
        float clampedRatio = Math.max(0f, Math.min(1f, value));
        float converted = StringHelpers.lerp(this.rightFxValue, this.leftFxValue, clampedRatio, this.leftFxValue);
        // The result is clamped between the smaller and the larger bound, so it stays in range
        // whether left is below or above right.
        float upper = Math.max(this.leftFxValue, this.rightFxValue);
        return Math.max(Math.min(this.leftFxValue, this.rightFxValue), Math.min(upper, converted));
    }

    public final Float[] computeLinearParams(float pValue, float gValue) {
        // Returns two numbers: the first is gValue minus pValue times the default ratio, and the
        // second comes from StringHelpers.lerp; e.g. ratio 0.25, pValue 2, gValue 1 gives a first
        // value of 0.5.
        float defRatio = getDefaultRatio();
        float b = StringHelpers.lerp(1, defRatio, pValue, gValue);
        return new Float[]{gValue - pValue * defRatio, b};
    }

    public MsBeautyEffect(String beautyId, int fxType, String fxValueName,
                          float leftFxValue, float rightFxValue, float defaultFxValue) {
        Intrinsics.checkNotNullParameter(beautyId, "beautyId");
        Intrinsics.checkNotNullParameter(fxValueName, "fxValueName");

        this.beautyId = beautyId;
        this.fxType = fxType;
        this.fxValueName = fxValueName;
        this.leftFxValue = leftFxValue;
        this.rightFxValue = rightFxValue;
        this.defaultFxValue = defaultFxValue;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MsBeautyEffect)) {
            return false;
        } else {
            MsBeautyEffect that = (MsBeautyEffect) other;
            if (!Intrinsics.areEqual(this.beautyId, that.beautyId)) {
                return false;
            } else if (this.fxType != that.fxType) {
                return false;
            } else if (!Intrinsics.areEqual(this.fxValueName, that.fxValueName)) {
                return false;
            } else if (Float.compare(this.leftFxValue, that.leftFxValue) != 0) {
                return false;
            } else if (Float.compare(this.rightFxValue, that.rightFxValue) != 0) {
                return false;
            } else if (Float.compare(this.defaultFxValue, that.defaultFxValue) != 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        int result = this.beautyId.hashCode() * 31;
        result = StringHelpers.hashIntMix(this.fxType, result, 31);
        result = StringHelpers.hashStringMix(this.fxValueName, result, 31);
        result = StringHelpers.hashFloatMix(this.leftFxValue, result, 31);
        result = StringHelpers.hashFloatMix(this.rightFxValue, result, 31);
        // The last field is added without a further multiply by 31.
        result = result + Float.hashCode(this.defaultFxValue);
        return result;
    }

    public String toString() {

        return StringHelpers.appendFloatChar(
                StringHelpers.newBuilderString("MsBeautyEffect(beautyId=").append(this.beautyId)
                        .append(", fxType=").append(this.fxType)
                        .append(", fxValueName=").append(this.fxValueName)
                        .append(", leftFxValue=").append(this.leftFxValue)
                        .append(", rightFxValue=").append(this.rightFxValue)
                        .append(", defaultFxValue="),
                this.defaultFxValue,
                ')');
    }
}
