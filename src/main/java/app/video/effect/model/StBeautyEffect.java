/*
 * Describes one beauty effect by id and integer type, with left and right effect values, an anchor
 * value and an optional converter function. convertValue applies the converter to a raw value, or
 * returns the value as is when no converter was given. The bounds and the anchor are stored but
 * convertValue does not read them. equals, hashCode and toString cover all six fields, including
 * the converter.
 */
package app.video.effect.model;


import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StBeautyEffect {
    public final String beautyId;
    public final int beautyType;
    public final float leftEffectValue;
    public final float rightEffectValue;

    /**
     * May be null; only beautyId is null-checked in the constructor.
     */
    public final Function1<Float, Float> valueConverter;

    public final float convertValue(float value) {
        if (this.valueConverter == null) {
            return value;
        } else {
            Function1<Float, Float> converter = this.valueConverter;
            // The field is read once into a local, and that local was already found non-null, so
            // this check passes.
            Intrinsics.checkNotNull(converter);
            return converter.invoke(value);
        }
    }

    public final float anchorEffectValue;

    public StBeautyEffect(String beautyId, int beautyType,
                          float leftEffectValue, float rightEffectValue,
                          float anchorEffectValue,
                          Function1<? super Float, Float> valueConverter) {
        Intrinsics.checkNotNullParameter(beautyId, "beautyId");

        this.beautyId = beautyId;
        this.beautyType = beautyType;
        this.leftEffectValue = leftEffectValue;
        this.rightEffectValue = rightEffectValue;
        this.anchorEffectValue = anchorEffectValue;
        // The cast is unchecked but sound, because a function that accepts any supertype of Float
        // also accepts a Float.
        this.valueConverter = (Function1<Float, Float>) valueConverter;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof StBeautyEffect)) {
            return false;
        } else {
            StBeautyEffect that = (StBeautyEffect) other;
            if (!Intrinsics.areEqual(this.beautyId, that.beautyId)) {
                return false;
            } else if (this.beautyType != that.beautyType) {
                return false;
            } else if (Float.compare(this.leftEffectValue, that.leftEffectValue) != 0) {
                return false;
            } else if (Float.compare(this.rightEffectValue, that.rightEffectValue) != 0) {
                return false;
            } else if (Float.compare(this.anchorEffectValue, that.anchorEffectValue) != 0) {
                return false;
            } else if (!Intrinsics.areEqual(this.valueConverter, that.valueConverter)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        int result = this.beautyId.hashCode() * 31;
        result = (this.beautyType + result) * 31;
        result = (Float.hashCode(this.leftEffectValue) + result) * 31;
        result = (Float.hashCode(this.rightEffectValue) + result) * 31;
        result = (Float.hashCode(this.anchorEffectValue) + result) * 31;

        int converterHash;
        // A null converter adds 0 to the hash, so two effects without converters hash and compare
        // alike.
        if (this.valueConverter == null) {
            converterHash = 0;
        } else {
            converterHash = this.valueConverter.hashCode();
        }

        return result + converterHash;
    }

    public String toString() {
        return "StBeautyEffect(beautyId=" + this.beautyId + ", beautyType=" + this.beautyType + ", leftEffectValue=" + this.leftEffectValue + ", rightEffectValue=" + this.rightEffectValue + ", anchorEffectValue=" + this.anchorEffectValue + ", valueConverter=" + this.valueConverter + ')';
    }
}
