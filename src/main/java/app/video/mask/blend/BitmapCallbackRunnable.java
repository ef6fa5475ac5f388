/*
 * Runs a Kotlin one-argument callback with a bitmap when posted to a handler. MaskBlendRunnable
 * posts it on the main handler so the blended bitmap reaches its callback there.
 */
package app.video.mask.blend;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapCallbackRunnable implements Runnable  {
    public final Function1 callback;

    public final Bitmap bitmap;

    @Override
    public final void run() {
        Function1 callback = this.callback;
        Bitmap bitmap = this.bitmap;
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullExpressionValue(bitmap, "newBmp");
        // Both fields are checked for null first, so a null callback or bitmap throws before the
        // callback runs.
        callback.invoke(bitmap);
    }

    public BitmapCallbackRunnable(Function1 callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }
}
