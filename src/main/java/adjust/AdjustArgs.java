/*
 * Value holder for eleven float adjustment settings, filled by AdjustLayer.collectAdjustArgs and
 * turned into a tracking parameter map by ApplyAllClickListener. Equality, hashing and the text
 * form each cover all eleven fields in declaration order, so two instances match only when every
 * setting matches.
 */
package adjust;

public final class AdjustArgs {
    /**
     * Set once in the constructor; the last three fields below are the only ones that can be
     * reassigned afterwards.
     */
    public final float light;
    public final float contrast;
    public final float darkAngle;
    public final float saturation;
    public final float sharpen;
    public final float temperature;
    public final float highlight;
    public final float shadow;
    /**
     * Unlike the eight fields above, these three can be changed after construction, and they still
     * take part in equals and hashCode, so changing one changes the object's equality and hash.
     */
    public float tint;
    public float blackPoint;
    public float reddening;

    public AdjustArgs(float light, float contrast, float darkAngle, float saturation, float sharpen, float temperature, float highlight, float shadow, float tint, float blackPoint, float reddening) {
        this.light = light;
        this.contrast = contrast;
        this.darkAngle = darkAngle;
        this.saturation = saturation;
        this.sharpen = sharpen;
        this.temperature = temperature;
        this.highlight = highlight;
        this.shadow = shadow;
        this.tint = tint;
        this.blackPoint = blackPoint;
        this.reddening = reddening;
    }

    /**
     * Compares field by field and returns false at the first mismatch.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AdjustArgs)) {
            return false;
        } else {
            AdjustArgs args = (AdjustArgs) other;
            // Float.compare, not ==, so NaN matches NaN while 0.0f and -0.0f count as different,
            // which agrees with Float.hashCode below.
            if (!(Float.compare(this.light, args.light) == 0)) {
                return false;
            } else if (!(Float.compare(this.contrast, args.contrast) == 0)) {
                return false;
            } else if (!(Float.compare(this.darkAngle, args.darkAngle) == 0)) {
                return false;
            } else if (!(Float.compare(this.saturation, args.saturation) == 0)) {
                return false;
            } else if (!(Float.compare(this.sharpen, args.sharpen) == 0)) {
                return false;
            } else if (!(Float.compare(this.temperature, args.temperature) == 0)) {
                return false;
            } else if (!(Float.compare(this.highlight, args.highlight) == 0)) {
                return false;
            } else if (!(Float.compare(this.shadow, args.shadow) == 0)) {
                return false;
            } else if (!(Float.compare(this.tint, args.tint) == 0)) {
                return false;
            } else if (!(Float.compare(this.blackPoint, args.blackPoint) == 0)) {
                return false;
            } else {
                return (Float.compare(this.reddening, args.reddening) == 0);
            }
        }
    }

    /**
     * Folds each field's hash into the running result with the usual multiply-by-31 step; with
     * only light = 1.0f set, the result is Float.hashCode(1.0f) times 31 to the tenth power,
     * wrapping on overflow.
     */
    public int hashCode() {
        int result = Float.hashCode(this.light);
        result = result * 31 + Float.hashCode(this.contrast);
        result = result * 31 + Float.hashCode(this.darkAngle);
        result = result * 31 + Float.hashCode(this.saturation);
        result = result * 31 + Float.hashCode(this.sharpen);
        result = result * 31 + Float.hashCode(this.temperature);
        result = result * 31 + Float.hashCode(this.highlight);
        result = result * 31 + Float.hashCode(this.shadow);
        result = result * 31 + Float.hashCode(this.tint);
        result = result * 31 + Float.hashCode(this.blackPoint);
        return result * 31 + Float.hashCode(this.reddening);
    }

    /**
     * Prints every field as name=value in declaration order, for logs and debugging.
     */
    public String toString() {
        return "AdjustArgs(light=" + this.light + ", contrast=" + this.contrast + ", darkAngle=" + this.darkAngle + ", saturation=" + this.saturation + ", sharpen=" + this.sharpen + ", temperature=" + this.temperature + ", highlight=" + this.highlight + ", shadow=" + this.shadow + ", tint=" + this.tint + ", blackPoint=" + this.blackPoint + ", reddening=" + this.reddening + ')';
    }
}
