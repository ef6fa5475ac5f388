/*
 * Posted by IconLoader once an icon is scaled. It stores the bitmap in the loader's shared holder,
 * then invalidates the view if it has not been collected, so the icon gets drawn.
 */
package app.video.render.cache;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapUpdater implements Runnable {
    public final StickerIconCache.IconLoader loader;
    public final Bitmap bitmap;

    public BitmapUpdater(StickerIconCache.IconLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        final StickerIconCache.IconLoader loader = this.loader;
        loader.result.set(bitmap);

        final View view = loader.viewRef.get();
        if (view != null) view.invalidate();
    }
}
