/*
 * Pairs a recognition request with the bitmap to detect on; neither may be null. Equality and hash
 * code use only the wrapped BeautyRecoRequest, so two instances with the same request but
 * different bitmaps are equal and hash alike.
 */
package app.beauty.mask.detect;

import android.graphics.Bitmap;

import com.eltator.vanilla.recognize.beauty.reco.bean.BeautyRecoRequest;

import kotlin.jvm.internal.Intrinsics;

public final class SegRequest {
    public final BeautyRecoRequest request;
    public final Bitmap bitmap;

    public SegRequest(BeautyRecoRequest beautySegRequest, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(beautySegRequest, "beautySegRequest");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        this.request = beautySegRequest;
        this.bitmap = bitmap;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof SegRequest) {
            return this.request.equals(((SegRequest) other).request);
        }
        return false;
    }

    @Override
    public int hashCode() {
        BeautyRecoRequest mask = this.request;
        return mask.hashCode();
    }
}
