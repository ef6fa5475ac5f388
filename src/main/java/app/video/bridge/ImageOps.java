/*
 * Declares copying a Bitmap and producing a blended Bitmap from an image name, a video path and a
 * millisecond time, reached through the Holder singleton.
 */
package app.video.bridge;

import android.graphics.Bitmap;

import app.dex.ValueHolder;

public interface ImageOps {

    final class Holder implements app.dex.Holder<ImageOps> {

        public static final Holder INSTANCE = new Holder();

        public final ValueHolder<ImageOps> proxy = new ValueHolder<>(ImageOps.class);
    }

    Holder instance = Holder.INSTANCE;

    Bitmap copy(Bitmap im);

    Bitmap blend(String imageName, String videoPath, long timeMs);
}
