package segment.result;

import android.graphics.Bitmap;

import com.eltator.library.recognize.bean.RecognizeDesc;

import i.c_2;

import i.s.b.r_2;

/**
 * 分割处理的输入图片
 * 1.original Bitmap, 2.mask Bitmap
 */
@c_2
public class BitmapPair {

    public final Bitmap bitmap;

    public final Bitmap maskBitmap;

    /**
     * Input for SegProcessor.process. Both bitmaps are kept by reference; desc is not stored.
     */
    public BitmapPair(Bitmap bmp, Bitmap maskBmp, RecognizeDesc desc) {
        r_2.e(bmp, "bmp");
        r_2.e(maskBmp, "maskBmp");
        r_2.e(desc, "desc");
        bitmap = bmp;
        maskBitmap = maskBmp;
    }
}
