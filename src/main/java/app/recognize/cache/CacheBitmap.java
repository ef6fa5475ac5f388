/*
 * Immutable value holding a mask bitmap, an optional frame bitmap and a mask mode, with equality
 * and hash over all three fields so two entries built from the same bitmaps and mode compare
 * equal.
 */
package app.recognize.cache;

import android.graphics.Bitmap;

import com.eltator.library.base.utils.recognize.MASK_MODE;

import kotlin.jvm.internal.Intrinsics;

public final class CacheBitmap {
    public final Bitmap maskBitmap;
    /**
     * May be null; the constructor checks only the mask bitmap and the mode.
     */
    public final Bitmap iFrameBitmap;
    public final MASK_MODE mode;

    public CacheBitmap(Bitmap maskBitmap, Bitmap iFrameBitmap, MASK_MODE mode) {
        Intrinsics.checkNotNullParameter(maskBitmap, "maskBitmap");
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.maskBitmap = maskBitmap;
        this.iFrameBitmap = iFrameBitmap;
        this.mode = mode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CacheBitmap)) {
            return false;
        } else {
            CacheBitmap that = (CacheBitmap)other;
            // The null-tolerant comparison treats two null bitmaps as equal and otherwise uses the
            // bitmap's own equals.
            if (!Intrinsics.areEqual(this.maskBitmap, that.maskBitmap)) {
                return false;
            } else if (!Intrinsics.areEqual(this.iFrameBitmap, that.iFrameBitmap)) {
                return false;
            } else {
                return this.mode == that.mode;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.maskBitmap.hashCode();
        result *= 31;
        Bitmap frame = this.iFrameBitmap;
        int frameHash;
        // A null frame contributes 0 to the hash, matching the null-tolerant equality above.
        if (frame == null) {
            frameHash = 0;
        } else {
            frameHash = frame.hashCode();
        }

        // Example: mask hash 2, null frame and mode hash 5 give (2*31 + 0)*31 + 5 = 1927.
        return (result + frameHash) * 31 + this.mode.hashCode();
    }

    @Override
    public String toString() {
        return "CacheBitmap(maskBitmap=" + this.maskBitmap + ", iFrameBitmap=" + this.iFrameBitmap + ", mode=" + this.mode + ')';
    }
}
