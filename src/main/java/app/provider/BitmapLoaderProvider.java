/*
 * Adapts RecognizeSaver's static bitmap, feature and mask readers to the BitmapLoader interface;
 * every method forwards its path or options unchanged and returns whatever RecognizeSaver returns.
 */
package app.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.mask.io.MaskBitmap;
import app.mask.io.MaskData;
import app.recognize.save.RecognizeSaver;
import app.service.BitmapLoader;

public final class BitmapLoaderProvider implements BitmapLoader {
    @Override
    public Bitmap loadBitmap(String path) {
        return RecognizeSaver.loadBitmap(path);
    }

    @Override
    public MaskBitmap getFrameSource(String path) {
        return RecognizeSaver.getCachedFeatures(path);
    }

    @Override
    public Bitmap decodeBitmap(String str, BitmapFactory.Options opts) {
        return RecognizeSaver.loadBitmapWithOptions(str, opts);
    }

    @Override
    public MaskData getThumbnail(String path) {
        // The thumbnail slot is filled from RecognizeSaver.getCachedMask, not from a bitmap
        // decode.
        return RecognizeSaver.getCachedMask(path);
    }
}
