/*
 * Supplies ImageOps bitmap work through MosaicBitmapHelper: copy builds a tiled thumbnail at the
 * aligned thumb size, and blend extracts a masked frame from an origin path and a mask path at a
 * timestamp, using the shared NvsStreamingContext.
 */
package app.provider;

import android.graphics.Bitmap;

import app.tordevia.MosaicBitmapHelper;
import app.video.bridge.ImageOps;
import app.media.library.video.engine.util.ThumbSize;
import com.meicam.sdk.NvsStreamingContext;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapMaskProvider implements ImageOps {
    @Override
    public Bitmap copy(Bitmap src) {
        // The target size is read from ThumbSize on each call, so it follows that helper's current
        // alignment.
        return MosaicBitmapHelper.INSTANCE.createTiledThumbnail(src, ThumbSize.getAlignedThumbSize());
    }

    @Override
    public Bitmap blend(String originPath, String maskPath, long timestamp) {
        Intrinsics.checkNotNullParameter(originPath, "originPath");
        Intrinsics.checkNotNullParameter(maskPath, "maskPath");
        MosaicBitmapHelper mosaicBitmapHelper = MosaicBitmapHelper.INSTANCE;
        NvsStreamingContext instance = NvsStreamingContext.getInstance();
        // A null streaming context throws here, before any frame is extracted.
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
        return mosaicBitmapHelper.extractMaskedFrame(instance, originPath, maskPath, timestamp);
    }
}
