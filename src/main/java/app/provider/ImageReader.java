/*
 * Implements a BitmapCache backed by RecognizeSaver: getBitmap loads the original image for a
 * path, and getImageResult returns the cached mask for it. Both results pass a not-null check, so
 * a missing image or mask surfaces here as a NullPointerException rather than a null return.
 */
package app.provider;

import android.graphics.Bitmap;

import app.mask.io.MaskBitmap;
import app.recognize.save.RecognizeSaver;
import app.video.bridge.BitmapCache;

import kotlin.jvm.internal.Intrinsics;

public final class ImageReader implements BitmapCache {
    @Override
    public Bitmap getBitmap(String str) {
        Bitmap readOrigin = RecognizeSaver.loadBitmap(str);
        Intrinsics.checkNotNullExpressionValue(readOrigin, "readOrigin(imgPath)");
        return readOrigin;
    }

    @Override
    public MaskBitmap getImageResult(String str) {
        MaskBitmap readModeMask = RecognizeSaver.getCachedFeatures(str);
        Intrinsics.checkNotNullExpressionValue(readModeMask, "readModeMask(imgPath)");
        return readModeMask;
    }
}
