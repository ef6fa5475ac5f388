/*
 * Saver that, once a save completes, puts a single frame bitmap into the shared frame bitmap cache
 * keyed by the save path.
 */
package app.recognize.save;

import android.graphics.Bitmap;

import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;

import com.eltator.library.recognize.bean.file.MaskFileInfo;

import app.recognize.cache.BitmapCache;
import app.recognize.cache.FrameBitmapCache;

public final class BitmapSaveCallback implements SaveBackend.Saver {
    public final Bitmap bitmap;

    public BitmapSaveCallback(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final void onSaved(SaveCallbacks callbacks, MaskFileInfo info, boolean flag, int index, String savePath) {
        Bitmap bitmap = this.bitmap;
        BitmapCache cache = FrameBitmapCache.instance;
        // A null bitmap is skipped, so nothing is cached for that path.
        if (bitmap != null) {
            cache.cache.put(savePath, bitmap);
        }

    }
}
