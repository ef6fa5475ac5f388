/*
 * Declares a lookup that returns either a Bitmap or a MaskBitmap for a path string, with the
 * implementation reached through the shared Holder singleton.
 */
package app.video.bridge;

import android.graphics.Bitmap;

import app.dex.ValueHolder;
import app.mask.io.MaskBitmap;

public interface BitmapCache {

    final class Holder implements app.dex.Holder<BitmapCache> {

        public static final Holder INSTANCE = new Holder();

        public final ValueHolder<BitmapCache> proxy = new ValueHolder<>(BitmapCache.class);
    }

    Holder instance = Holder.INSTANCE;

    Bitmap getBitmap(String path);

    MaskBitmap getImageResult(String path);
}
