/*
 * Holds a feature's origin and current mask buffers along with a bitmap, and maps a feature change
 * to the transition animation to play. stateFor only reads the stored feature and never updates
 * it.
 */
package app.mask.render;

import android.graphics.Bitmap;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.core.op.fx.mask.policy.MaskFxRenderState;

public final class MaskStateHolder {

    public MaskBuffer originMask;

    public MaskBuffer currentMask;

    public Bitmap bitmap;

    public FeatureEnum feature;

    /**
     * Recycles the bitmap and resets each buffer's position and limit; ByteBuffer.clear leaves the
     * bytes themselves in place.
     */
    public final void releaseBuffers() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }

        MaskBuffer maskBuffer = this.originMask;
        if (maskBuffer != null && maskBuffer.buffer != null) {
            maskBuffer.buffer.clear();
        }

        maskBuffer = this.currentMask;
        if (maskBuffer != null && maskBuffer.buffer != null) {
            maskBuffer.buffer.clear();
        }
    }

    /**
     * Returns null, meaning no animation, for the same feature or a switch between ORIGIN and
     * CHROMA. Leaving ORIGIN or CHROMA gives ORI_TO_SEG_ANIM. With a null stored feature and
     * ORIGIN as the target, old is not a normal state, so the result is SEG_TO_ORI_ANIM.
     */
    public final MaskFxRenderState stateFor(FeatureEnum targetFeature) {
        FeatureEnum old = this.feature;
        if (old == targetFeature) {
            return null;
        }

        // fast return no anim
        if (old == FeatureEnum.ORIGIN && targetFeature == FeatureEnum.CHROMA ||
                targetFeature == FeatureEnum.ORIGIN && old == FeatureEnum.CHROMA) {
            return null;
        }

        boolean isNormalState = old == FeatureEnum.ORIGIN || old == FeatureEnum.CHROMA;
        if (!isNormalState) {
            boolean isTargetMaintain = targetFeature == FeatureEnum.ORIGIN || targetFeature == FeatureEnum.CHROMA;
            if (!isTargetMaintain) {
                return MaskFxRenderState.SEG_TO_SEG_ANIM;
            } else {
                return MaskFxRenderState.SEG_TO_ORI_ANIM;
            }
        } else {
            return MaskFxRenderState.ORI_TO_SEG_ANIM;
        }

    }
}
