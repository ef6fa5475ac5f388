/*
 * Glide target that passes a decoded bitmap back to a thread waiting on a latch. On success it
 * stores the bitmap in the shared reference. On success or failure it counts the latch down once,
 * so the waiter is released either way.
 */
package app.video.render.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class BitmapTarget extends SimpleTarget<Object> {
    public final AtomicReference result;
    public final CountDownLatch latch;

    public BitmapTarget(StickerIconCache.IconLoader iconLoader, AtomicReference reference, CountDownLatch latch) {
        super();
        this.result = reference;
        this.latch = latch;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The cast relies on the request having been built with asBitmap().
        Bitmap bitmap = (Bitmap) resource;
        result.set(bitmap);
        latch.countDown();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        latch.countDown();
    }
}
