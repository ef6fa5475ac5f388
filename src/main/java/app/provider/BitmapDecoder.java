/*
 * Acts as a FrameExtractor for still images: the time argument is ignored and the file at the path
 * is decoded as a downscaled Bitmap. close() only touches the ModelConstants field.
 */
package app.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.video.bridge.FrameExtractor;
import app.media.library.video.engine.stream.model.ModelConstants;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapDecoder implements FrameExtractor {
    public final ModelConstants cache = new ModelConstants();

    @Override
    public Bitmap extractFrame(String str, long j) {
        Intrinsics.checkNotNullParameter(str, "path");
        ModelConstants constants = cache;
        constants.getClass();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        options.inJustDecodeBounds = false;
        // The first decode only fills outWidth and outHeight. The sample size is the shorter side
        // divided by 360, and never below 1. For example, a 4000x3000 image gives 3000/360 = 8 by
        // integer division, so the result is about 500x375.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 360);
        return BitmapFactory.decodeFile(str, options);
    }

    @Override
    public void close() {
        ModelConstants constants = cache;
        constants.getClass();
    }
}
