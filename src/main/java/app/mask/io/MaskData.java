/*
 * Holds one decoded mask record: the mask bytes, width, height, mode, and a frame buffer that
 * readMask fills only when iFrame is set. Equality and hashing cover every field, and frame is the
 * only reference field that may be null.
 */
package app.mask.io;

import app.util.StringHelpers;

import com.eltator.library.base.utils.recognize.MASK_MODE;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class MaskData {
    public final boolean iFrame;
    public final MASK_MODE mode;
    public final ByteBuffer mask;
    public final int width;
    public final int height;
    public final ByteBuffer frame;

    /**
     * Only mode and mask are checked for null; a null frame is handled by equals and hashCode.
     */
    public MaskData(boolean iFrame,MASK_MODE mode,ByteBuffer mask,int width,int height,ByteBuffer frame) {
        Intrinsics.checkNotNullParameter(mode, "maskMode");
        Intrinsics.checkNotNullParameter(mask, "maskBuffer");
        this.iFrame = iFrame;
        this.mode = mode;
        this.mask = mask;
        this.width = width;
        this.height = height;
        this.frame = frame;
    }

    public boolean  equals( Object other) {
        if(this == other){
            return true;
        }
        if(!(other instanceof MaskData)){
            return false;
        }
        MaskData gzipData = (MaskData)other;
        if(this.iFrame != gzipData.iFrame){
            return false;
        }
        if(this.mode != gzipData.mode){
            return false;
        }
        // Intrinsics.areEqual falls through to ByteBuffer.equals, which compares only the bytes
        // left after each buffer's position, so equal content read from different positions can
        // compare unequal.
        if(!Intrinsics.areEqual(this.mask,gzipData.mask)){
            return false;
        }
        if(this.width != gzipData.width){
            return false;
        }
        if(this.height != gzipData.height){
            return false;
        }
        return Intrinsics.areEqual(this.frame,gzipData.frame);
    }

    public int hashCode() {
        // Folds fields in declaration order with multiplier 31; a false iFrame contributes 0
        // before the first multiply.
        int result = (((((iFrame ? 1 : 0) * 31) + this.mode.hashCode()) * 31) + this.mask.hashCode()) * 31;
        result = StringHelpers.hashIntMix(this.width, result, 31);
        result = StringHelpers.hashIntMix(this.height, result, 31);
        // A null frame adds 0, so records without a frame hash on the other fields alone.
        return result + (this.frame == null ? 0 : this.frame.hashCode());
    }

    public String toString() {
        return StringHelpers.newBuilderString("GZipData(iFrame=").append(this.iFrame).append(", maskMode=").append(this.mode).append(", maskBuffer=").append(this.mask).append(", width=").append(this.width).append(", height=").append(this.height).append(", iFrameBuffer=").append(this.frame).append(')').toString();
    }
}
