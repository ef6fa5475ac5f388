/*
 * Keyframe matrix callback that moves a paster so the point held in origin lands on (targetX,
 * targetY).
 */
package app.paster.sticker;

import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.keyframe.KeyFrame;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PasterTranslateAction implements Function2<ClipMatrix, KeyFrame, Unit> {
    public final float targetX;
    public final float[] origin;
    public final float targetY;

    public PasterTranslateAction(float targetX, float[] origin, float targetY) {
        this.targetX = targetX;
        this.origin = origin;
        this.targetY = targetY;
    }

    @Override
    public final Unit invoke(ClipMatrix frame, KeyFrame keyFrame) {
        // Post-translating applies the shift after existing transforms; origin (50, 80) with
        // target (120, 80) moves 70 right. origin needs at least two values.
        frame.postTranslate(targetX - origin[0], targetY - origin[1]);
        return Unit.INSTANCE;
    }
}
