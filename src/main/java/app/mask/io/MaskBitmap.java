/*
 * Holds a mask mode and a bitmap, compared and hashed by value over both. Both are checked for
 * null at construction, so hashCode needs no null guards.
 */
package app.mask.io;

import android.graphics.Bitmap;

import app.util.StringHelpers;

import com.eltator.library.base.utils.recognize.MASK_MODE;

import kotlin.jvm.internal.Intrinsics;

public final class MaskBitmap {

    /**
     * 叠加模式 or 剔除模式
     */
    public final MASK_MODE mode;

    public final Bitmap bitmap;

    public MaskBitmap( MASK_MODE mode, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter( mode, "mode");
        Intrinsics.checkNotNullParameter( bitmap, "bitmap");
        this.mode = mode;
        this.bitmap = bitmap;
    }

    public boolean  equals( Object other) {
        if(this == other){
            return true;
        }
        if(!(other instanceof MaskBitmap)){
            return false;
        }
        MaskBitmap bitmapBitmap = (MaskBitmap)other;
        if(this.mode != bitmapBitmap.mode){
            return false;
        }
        return Intrinsics.areEqual(this.bitmap,bitmapBitmap.bitmap);
    }

    public int hashCode() {
        // Uses multiplier 31: a mode hash of 7 and a bitmap hash of 5 give 7*31+5 = 222.
        return (this.mode.hashCode() * 31) + this.bitmap.hashCode();
    }

    public String toString() {
        return StringHelpers.newBuilderString("MaskBitmap(mode=").append(this.mode).append(", bitmap=").append(this.bitmap).append(')').toString();
    }
}
