/*
 * Immutable record of a frame number, an imprecise flag and a MaskBitmap, as built by
 * MaskStoreImpl.loadLowerMask from a store entry. Equality compares all three fields, with the
 * bitmap compared through its own equals.
 */
package recognize.mask2;

import app.mask.io.MaskBitmap;
import kotlin.jvm.internal.Intrinsics;

public final class LowerMaskInfo {
    public final int frame;
    public final boolean imprecise;
    public final MaskBitmap maskBmp;

    public LowerMaskInfo(int frame, boolean imprecise, MaskBitmap maskBmp) {
        Intrinsics.checkNotNullParameter(maskBmp, "maskBmp");
        this.frame = frame;
        this.imprecise = imprecise;
        this.maskBmp = maskBmp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LowerMaskInfo)) {
            return false;
        }
        LowerMaskInfo lowerMaskInfo = (LowerMaskInfo) other;
        if (this.frame != lowerMaskInfo.frame) {
            return false;
        }
        if (this.imprecise != lowerMaskInfo.imprecise) {
            return false;
        }
        if (!Intrinsics.areEqual(this.maskBmp, lowerMaskInfo.maskBmp)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int frameHash = Integer.hashCode(this.frame);
        int impreciseHash = this.imprecise ? 1 : 0;
        // Uses the usual 31-multiplier chain. For frame 2 with imprecise true: (2*31 + 1)*31 =
        // 1953, plus the bitmap hash.
        return this.maskBmp.hashCode() + (((frameHash * 31) + impreciseHash) * 31);
    }

    @Override
    public String toString() {
        return "LowerMaskInfo(frame=" + this.frame + ", imprecise=" + this.imprecise + ", maskBmp=" + this.maskBmp + ')';
    }
}
