/*
 * Declares blending a base Bitmap with a mask Bitmap at a given width and height under a
 * MASK_MODE, with a hair flag, plus a reset() call, reached through the Holder singleton.
 */
package app.video.bridge;

import android.graphics.Bitmap;

import com.eltator.library.base.utils.recognize.MASK_MODE;

import app.dex.ValueHolder;

public interface MaskBlender {

    final class Holder implements app.dex.Holder<MaskBlender> {

        public static final Holder INSTANCE = new Holder();

        public final ValueHolder<MaskBlender> proxy = new ValueHolder<>(MaskBlender.class);
    }

    Holder instance = Holder.INSTANCE;

    Bitmap blend(Bitmap base, Bitmap mask, int width, int height, MASK_MODE mode, boolean isHair);

    void reset();
}
