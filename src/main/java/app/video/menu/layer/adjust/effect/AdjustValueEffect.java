/*
 * Holds one adjust slider's fixed description and its effect and progress ranges, while
 * BaseEffect, through the super constructor, keeps the auto and current progress and the selected,
 * adjusting and closed flags. The range getters return the stored values unchanged. The masked
 * constructor swaps chosen arguments for defaults before calling the plain one. copy rebuilds the
 * effect from the same fields plus the flags, so the copy can change state without touching the
 * original.
 */
package app.video.menu.layer.adjust.effect;

import app.video.beauty.effect.BaseEffect;
import com.eltator.vanilla.activity.video.menu.layer.adjust.AdjustBean;

/**
 * One adjust slider (brightness, contrast, ...): its mode, icons, name and effect range. Progress
 * runs over the effect range times 100 unless the progress ends are given.
 */
public final class AdjustValueEffect extends BaseEffect {
    public final AdjustBean.Mode adjustMode;
    public final int icon;
    public final int actIcon;
    public final String name;
    /**
     * The effect range ends are kept as given and need not be ordered; the masked constructor
     * orders them with min and max when it derives the progress ends.
     */
    private final float leftEffectValue;
    private final float rightEffectValue;
    private final float anchorEffectValue;
    private final float leftPgsValue;
    private final float rightPgsValue;

    public AdjustValueEffect(AdjustBean.Mode adjustMode, int icon, int actIcon, String name,
                             float leftEffectValue, float rightEffectValue, float anchorEffectValue,
                             float leftPgsValue, float rightPgsValue,
                             float autoProgress, float currentProgress) {
        super(autoProgress, currentProgress);
        this.adjustMode = adjustMode;
        this.icon = icon;
        this.actIcon = actIcon;
        this.name = name;
        this.leftEffectValue = leftEffectValue;
        this.rightEffectValue = rightEffectValue;
        this.anchorEffectValue = anchorEffectValue;
        this.leftPgsValue = leftPgsValue;
        this.rightPgsValue = rightPgsValue;
    }

    /**
     * Bits of defaultsMask, from bit 6 (64) up, give the anchor (0), the progress ends (effect range
     * times 100), the auto and the current progress (0) their defaults.
     */
    public AdjustValueEffect(AdjustBean.Mode adjustMode, int icon, int actIcon, String name,
                             float leftEffectValue, float rightEffectValue, float anchorEffectValue,
                             float leftPgsValue, float rightPgsValue,
                             float autoProgress, float currentProgress, int defaultsMask) {
        // Bits below 64 are not read here. Example: effect ends -1 and 1 with mask 128|256 give
        // progress ends -100 and 100. Reversed ends 1 and -1 give the same, because min and max
        // order them.
        this(adjustMode, icon, actIcon, name, leftEffectValue, rightEffectValue,
                (defaultsMask & 64) != 0 ? 0.0f : anchorEffectValue,
                (defaultsMask & 128) != 0 ? Math.min(leftEffectValue, rightEffectValue) * 100 : leftPgsValue,
                (defaultsMask & 256) != 0 ? Math.max(leftEffectValue, rightEffectValue) * 100 : rightPgsValue,
                (defaultsMask & 512) != 0 ? 0.0f : autoProgress,
                (defaultsMask & 1024) != 0 ? 0.0f : currentProgress);
    }

    @Override
    public float leftEffectValue() {
        return leftEffectValue;
    }

    @Override
    public float rightEffectValue() {
        return rightEffectValue;
    }

    @Override
    public float anchorEffectValue() {
        return anchorEffectValue;
    }

    @Override
    public float leftPgsValue() {
        return leftPgsValue;
    }

    @Override
    public float rightPgsValue() {
        return rightPgsValue;
    }

    /**
     * The copy keeps the progress values and the closed, selected and adjusting flags.
     */
    @Override
    public BaseEffect copy() {
        // Progress is read through the getters, so the copy starts from the current values, not
        // the ones the constructor first received.
        AdjustValueEffect copy = new AdjustValueEffect(adjustMode, icon, actIcon, name,
                leftEffectValue, rightEffectValue, anchorEffectValue, leftPgsValue, rightPgsValue,
                getAutoProgress(), getCurrentProgress());
        copy.setEffectSelected(isEffectSelected());
        copy.setEffectAdjusting(isEffectAdjusting());
        copy.setEffectClosed(isEffectClosed());
        return copy;
    }
}
