/*
 * A concrete effect with effect range 0 to 1, so progress runs 0 to 100, and an anchor of 0. It
 * keeps autoProgress and currentProgress in its own fields and overrides the getters and setters,
 * so BaseEffect's conversions and gating read and write these fields instead of the base class's.
 * Automatic reset is turned off.
 */
package app.video.beauty.slider;

import app.video.beauty.effect.BaseEffect;


/**
 * 进度效果基类
 *
 * 可调进度效果的基类，继承自 BaseEffect。
 * 提供自动进度和当前进度的存储，效果值范围为 0~1。
 */
public class ProgressEffect extends BaseEffect {
    /**
     * Shadows the base class's private field; the overridden accessors below use this one.
     */
    public float autoProgress;
    public float currentProgress;

    public ProgressEffect() {
        // Mask 3 zeroes both progress values.
        this(0, 0, 3);
    }

    public ProgressEffect(float autoProgress, float currentProgress, int defaultsMask) {
        this(
            (defaultsMask & 1) != 0 ? 0.0f : autoProgress,
            (defaultsMask & 2) != 0 ? 0.0f : currentProgress
        );
    }

    public ProgressEffect(float autoProgress, float currentProgress) {
        this.autoProgress = autoProgress;
        this.currentProgress = currentProgress;
    }

    @Override
    public float leftEffectValue() {
        return 0;
    }

    @Override
    public float rightEffectValue() {
        return 1;
    }

    @Override
    public float anchorEffectValue() {
        return 0;
    }

    @Override
    public BaseEffect copy() {
        // Copies both progress values and the selected, adjusting and closed flags; the one-time
        // animation request is not carried over.
        BaseEffect copy = new ProgressEffect(getAutoProgress(), getCurrentProgress());
        copy.setEffectSelected(isEffectSelected());
        copy.setEffectAdjusting(isEffectAdjusting());
        copy.setEffectClosed(isEffectClosed());
        return copy;
    }

    @Override
    public boolean closeEffect(boolean closed) {
        boolean changed = super.closeEffect(closed);
        if (changed) {
            isEffectClosed();
        }
        return changed;
    }

    @Override
    public boolean resetToAuto() {
        // Leaves the effect unchanged and returns false, so needAnim is never set through this
        // path.
        return false;
    }

    @Override
    public float getAutoProgress() {
        return autoProgress;
    }

    @Override
    public void setAutoProgress(float autoProgress) {
        this.autoProgress = autoProgress;
    }

    @Override
    public float getCurrentProgress() {
        return currentProgress;
    }

    @Override
    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
    }
}
