/*
 * Mutable value holding a pixel height and an alpha for one view at one page stage. Equality,
 * hashing and the text form are all based on those two fields.
 */
package app.tracking.attach.animation;

import kotlin.jvm.internal.Intrinsics;

public final class AnimateInfo {
    public int height;
    public float alpha;

    public AnimateInfo(int height, float alpha) {
        this.height = height;
        this.alpha = alpha;
    }

    /**
     * Returns a separate instance with the same values. The fields are public and mutable, so
     * sharing one instance would let a change made through one map show up in another.
     */
    public final AnimateInfo copy() {
        return new AnimateInfo(height, alpha);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof AnimateInfo))
            return false;
        AnimateInfo animateInfo = (AnimateInfo) other;
        if (height != animateInfo.height)
            return false;
        // Compares boxed floats with Float.equals semantics, so NaN equals NaN while 0.0f and
        // -0.0f count as different.
        if (!Intrinsics.areEqual(Float.valueOf(alpha), Float.valueOf(animateInfo.alpha)))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example: height 10 and alpha 1.0f give 1065353216 (the float bits of 1.0f) + 310 =
        // 1065353526.
        return Float.hashCode(alpha) + (Integer.hashCode(height) * 31);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AnimateInfo(height=");
        sb.append(height);
        sb.append(", alpha=");
        sb.append(alpha);
        sb.append(')');
        return sb.toString();
    }
}
