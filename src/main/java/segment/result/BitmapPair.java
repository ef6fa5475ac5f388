/*
 * Immutable pair of bitmaps. The constructor rejects null for all three arguments but keeps only
 * the two bitmaps.
 */
package segment.result;

import android.graphics.Bitmap;

import com.eltator.library.recognize.bean.RecognizeDesc;


import kotlin.jvm.internal.Intrinsics;

/**
 * 分割处理的输入图片
 * 1.original Bitmap, 2.mask Bitmap
 */
public class BitmapPair {

    public final Bitmap bitmap;

    public final Bitmap maskBitmap;

    public BitmapPair(Bitmap bmp, Bitmap maskBmp, RecognizeDesc desc) {
        Intrinsics.checkNotNullParameter(bmp, "bmp");
        Intrinsics.checkNotNullParameter(maskBmp, "maskBmp");
        // desc must be non-null, yet the constructor does not store it.
        Intrinsics.checkNotNullParameter(desc, "desc");
        bitmap = bmp;
        maskBitmap = maskBmp;
    }
}
