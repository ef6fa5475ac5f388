/*
 * Keyframe matrix callback that scales a paster so its current width and height become the target
 * size.
 */
package app.paster.sticker;

import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.keyframe.KeyFrame;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PasterScaleAction implements Function2<ClipMatrix, KeyFrame, Unit> {
    public final float targetWidth;
    public final PasterClip paster;
    public final float targetHeight;

    public PasterScaleAction(float targetWidth, PasterClip paster, float targetHeight) {
        this.targetWidth = targetWidth;
        this.paster = paster;
        this.targetHeight = targetHeight;
    }

    @Override
    public final Unit invoke(ClipMatrix v, KeyFrame t) {
        // Factors are target over current, e.g. width 200 to 300 gives 1.5; pre-scaling about (0,
        // 0) applies it before the matrix's existing transforms.
        v.preScale(targetWidth / paster.getWidth(), targetHeight / paster.getHeight(), 0f, 0f);
        return Unit.INSTANCE;
    }
}
