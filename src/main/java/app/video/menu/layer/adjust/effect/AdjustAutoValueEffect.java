package app.video.menu.layer.adjust.effect;

import app.video.beauty.effect.BaseEffect;
import app.video.beauty.slider.ProgressEffect;

/**
 * The "auto" entry at the head of the adjust list: a 0..1 strength that AdjustPresenter spreads
 * over the single adjust sliders.
 */
public final class AdjustAutoValueEffect extends ProgressEffect {

    public AdjustAutoValueEffect(float autoProgress, float currentProgress) {
        super(autoProgress, currentProgress);
    }

    /**
     * Bit 1 of defaultsMask sets autoProgress to 0 and bit 2 sets currentProgress to 0.
     */
    public AdjustAutoValueEffect(float autoProgress, float currentProgress, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? 0.0f : autoProgress,
                (defaultsMask & 2) != 0 ? 0.0f : currentProgress);
    }

    @Override
    public BaseEffect copy() {
        BaseEffect copy = new AdjustAutoValueEffect(getAutoProgress(), getCurrentProgress());
        copy.setEffectSelected(isEffectSelected());
        copy.setEffectAdjusting(isEffectAdjusting());
        copy.setEffectClosed(isEffectClosed());
        return copy;
    }
}
