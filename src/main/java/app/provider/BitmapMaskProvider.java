package app.provider;

import android.graphics.Bitmap;

import app.tordevia.MosaicBitmapHelper;
import app.video.bridge.ImageOps;
import app.media.library.video.engine.util.ThumbSize;
import com.meicam.sdk.NvsStreamingContext;
import i.c_2;
import i.s.b.r_2;

@c_2
public final class BitmapMaskProvider implements ImageOps {
    /**
     * This is not an exact copy. It builds a tiled thumbnail at ThumbSize's aligned size.
     */
    @Override
    public Bitmap copy(Bitmap src) {
        return MosaicBitmapHelper.INSTANCE.createTiledThumbnail(src, ThumbSize.getAlignedThumbSize());
    }

    /**
     * Extracts the frame at timestamp from originPath with maskPath applied. It uses the
     * NvsStreamingContext instance rather than creating one.
     */
    @Override
    public Bitmap blend(String originPath, String maskPath, long timestamp) {
        r_2.e(originPath, "originPath");
        r_2.e(maskPath, "maskPath");
        MosaicBitmapHelper mosaicBitmapHelper = MosaicBitmapHelper.INSTANCE;
        NvsStreamingContext instance = NvsStreamingContext.getInstance();
        r_2.d(instance, "getInstance()");
        return mosaicBitmapHelper.extractMaskedFrame(instance, originPath, maskPath, timestamp);
    }
}
