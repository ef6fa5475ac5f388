package app.video.render.cache;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.e.a.p.h.i_2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Download target for non-GIF icons: stores the delivered bitmap and releases the waiting loader
 * thread.
 */
public class BitmapTarget extends i_2 {
    public final AtomicReference result;
    public final CountDownLatch latch;

    public BitmapTarget(StickerIconCache.IconLoader iconLoader, AtomicReference reference, CountDownLatch latch) {
        super();
        this.result = reference;
        this.latch = latch;
    }

    @Override
    public void g(@NonNull Object resource, @Nullable g.e.a.p.i.b transition) {
        Bitmap bitmap = (Bitmap) resource;
        // Set before countDown so the waiter reads this bitmap once await returns.
        result.set(bitmap);
        latch.countDown();
    }
}
