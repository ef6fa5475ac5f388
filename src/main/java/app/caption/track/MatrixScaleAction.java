/*
 * Kotlin Function2 that scales the ClipMatrix passed as its first argument uniformly by a fixed
 * factor, pivoting on the centre of the caption's own bounds.
 */
package app.caption.track;

import com.eltator.library.video.bean.attachitem.CaptionAttachItem;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.keyframe.KeyFrame;

import kotlin.jvm.functions.Function2;

public final class MatrixScaleAction implements Function2 {
    public final float scale;
    public final CaptionAttachItem caption;

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        float f = this.scale;
        CaptionAttachItem attachItem = this.caption;
        ClipMatrix clipMatrix = (ClipMatrix) obj1;
        KeyFrame keyFrame = (KeyFrame) obj2;
        // The pivot is the caption centre: a 200x100 caption with scale 2 calls preScale(2, 2,
        // 100, 50), so that point stays fixed.
        clipMatrix.preScale(f, f, attachItem.getWidth() / 2.0f, attachItem.getHeight() / 2.0f);
        return null;
    }

    public MatrixScaleAction(float scale, CaptionAttachItem caption) {
        super();
        this.scale = scale;
        this.caption = caption;
    }
}
