/*
 * A Kotlin two-argument function that pre-scales a ClipMatrix uniformly by a fixed factor,
 * pivoting on the centre of the given sticker's width and height.
 */
package app.media.library.video.engine.util;

import com.eltator.library.video.bean.attachitem.StickerAttachItem;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.keyframe.KeyFrame;

import kotlin.jvm.functions.Function2;

public final class StickerScaleAction implements Function2 {
    public final float scale;
    public final StickerAttachItem sticker;
    public StickerScaleAction(float scale, StickerAttachItem stickerAttachItem) {
        this.scale = scale;
        this.sticker = stickerAttachItem;
    }

    /**
     * The arguments are cast to ClipMatrix and KeyFrame, so a non-null argument of another type
     * throws ClassCastException; scale 2 on a 100 by 50 sticker pivots at 50, 25, and the result
     * is always null.
     */
    @Override
    public final Object invoke(Object matrixArg, Object keyFrameArg) {
        ClipMatrix clipMatrix = (ClipMatrix) matrixArg;
        KeyFrame keyFrame = (KeyFrame) keyFrameArg;
        // Scale around the sticker's centre
        clipMatrix.preScale(this.scale, this.scale, this.sticker.getWidth() / 2.0f, this.sticker.getHeight() / 2.0f);
        return null;
    }
}
