/*
 * Saver that runs after a mask file has been saved. It wraps the mask bitmap, the companion frame
 * bitmap and the mask mode into one CacheBitmap. It then stores that entry in the shared mask
 * bitmap cache under the save path, so later readers of that path can get the bitmaps without
 * reloading them.
 */
package app.recognize.save;

import android.graphics.Bitmap;

import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.file.MaskFileInfo;

import app.recognize.cache.BitmapCache;
import app.recognize.cache.CacheBitmap;
import app.recognize.cache.MaskBitmapCache;

public final class BitmapPairSaveCallback implements SaveBackend.Saver {
    public final Bitmap maskBitmap;
    public final Bitmap iFrameBitmap;
    public final MASK_MODE mode;

    public BitmapPairSaveCallback(Bitmap maskBitmap, Bitmap iFrameBitmap, MASK_MODE mode) {
        this.maskBitmap = maskBitmap;
        this.iFrameBitmap = iFrameBitmap;
        this.mode = mode;
    }

    @Override
    public final void onSaved(SaveCallbacks callbacks, MaskFileInfo info, boolean flag, int index, String savePath) {
        Bitmap maskBitmap = this.maskBitmap;
        Bitmap iFrameBitmap = this.iFrameBitmap;
        MASK_MODE mode = this.mode;
        BitmapCache cache = MaskBitmapCache.instance;
        CacheBitmap cacheBitmap = new CacheBitmap(maskBitmap, iFrameBitmap, mode);
        // Of the callback arguments only savePath is used, as the cache key. Unlike
        // BitmapSaveCallback, neither bitmap is checked for null before being wrapped.
        cache.cache.put(savePath, cacheBitmap);
    }
}
