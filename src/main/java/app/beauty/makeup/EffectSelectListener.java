/*
 * Declares one callback that receives a BaseEffect to apply.
 */
package app.beauty.makeup;

import app.video.beauty.effect.BaseEffect;

public interface EffectSelectListener {
    void applyEffect(final BaseEffect effect);
}
