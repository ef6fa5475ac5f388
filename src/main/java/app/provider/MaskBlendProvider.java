/*
 * Connects MaskBlender to MaskBlendHelperKt. blend hands the source mask, the appended mask, both
 * ints, the mask mode and the flag to blendMasks unchanged. reset only calls
 * releaseThreadResources.
 */
package app.provider;

import android.graphics.Bitmap;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskBlendHelperKt;

import app.video.bridge.MaskBlender;

import kotlin.jvm.internal.Intrinsics;

public final class MaskBlendProvider implements MaskBlender {
    @Override
    public Bitmap blend(Bitmap bitmap, Bitmap bitmap2, int i, int i2, MASK_MODE maskMode, boolean z) {
        Intrinsics.checkNotNullParameter(bitmap, "srcMask");
        Intrinsics.checkNotNullParameter(bitmap2, "appendMask");
        Intrinsics.checkNotNullParameter(maskMode, "maskMode");
        return MaskBlendHelperKt.blendMasks(bitmap, bitmap2, i, i2, maskMode, z);
    }

    @Override
    public void reset() {
        MaskBlendHelperKt.releaseThreadResources();
    }
}
