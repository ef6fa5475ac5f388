/*
 * Glide target for GIF icons that are downloaded as a file. It decodes the file, renders one frame
 * into a new ARGB_8888 bitmap and stores that bitmap in the shared reference. It then counts the
 * latch down so the waiting loader thread can continue. A load failure or an IOException also
 * counts the latch down, and the reference is left empty.
 */
package app.video.render.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

public class GifFrameLoader extends SimpleTarget<Object> {
    public final AtomicReference result;
    public final CountDownLatch latch;

    public GifFrameLoader(StickerIconCache.IconLoader loader, AtomicReference reference, CountDownLatch latch) {
        super();
        this.result = reference;
        this.latch = latch;
    }

    @Override
    public void onResourceReady(@NonNull Object readable, @Nullable Transition transition) {
        File file = (File) readable;
        GifDecoder handle = null;
        try {
            // The decoder is recycled in the finally block whatever the outcome, so its resources
            // are released once the frame has been copied into the bitmap.
            handle = new GifDecoder(new InputSource.FileSource(file.getPath()));
            Bitmap bitmap = Bitmap.createBitmap(handle.getWidth(), handle.getHeight(), Bitmap.Config.ARGB_8888);
            // The middle frame serves as the still image: a 9-frame GIF gives 9 / 2 = 4, the fifth
            // frame, and a 1-frame GIF gives frame 0.
            int frameIndex = handle.getNumberOfFrames() / 2;
            if (bitmap.isRecycled()) {
                throw new IllegalArgumentException("Bitmap is recycled");
            }
            if (bitmap.getWidth() < handle.getWidth() || bitmap.getHeight() < handle.getHeight()) {
                throw new IllegalArgumentException("Bitmap ia too small, size must be greater than or equal to GIF size");
            }
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                throw new IllegalArgumentException("Only Config.ARGB_8888 is supported. Current bitmap config: "
                        + bitmap.getConfig());
            }
            handle.seekToFrame(frameIndex, bitmap);
            result.set(bitmap);
            latch.countDown();
        } catch (IOException e) {
            e.printStackTrace();
            latch.countDown();
        } finally {
            if (handle != null) {
                handle.recycle();
            }
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        latch.countDown();
    }
}
