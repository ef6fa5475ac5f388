/*
 * Declares image loading by url (a thumbnail, decoded and plain bitmaps, and a frame source), with
 * a singleton holder whose ValueHolder keeps the registered implementation for get() to return.
 */
package app.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.dex.Holder;
import app.dex.ValueHolder;
import app.mask.io.MaskBitmap;
import app.mask.io.MaskData;

import kotlin.jvm.internal.Intrinsics;

public interface BitmapLoader {

    BitmapLoaderHolder instance = BitmapLoaderHolder.INSTANCE;

    MaskData getThumbnail(String url);

    Bitmap decodeBitmap(String url, BitmapFactory.Options options);

    MaskBitmap getFrameSource(String url);

    Bitmap loadBitmap(String url);

    final class BitmapLoaderHolder implements Holder<BitmapLoader> {

        public static final BitmapLoaderHolder INSTANCE = new BitmapLoaderHolder();

        public final ValueHolder<BitmapLoader> loader = new ValueHolder<>(BitmapLoader.class);

        /**
         * Passes the stored value to Intrinsics.c and then casts it; a value that is not a BitmapLoader
         * fails the cast.
         */
        public BitmapLoader get() {
            Object value = loader.value;
            // checkNotNull throws a NullPointerException when nothing is stored, so get must not
            // be called before an implementation has been set.
            Intrinsics.checkNotNull(value);
            return (BitmapLoader) value;
        }
    }
}
