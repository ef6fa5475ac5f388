/*
 * Holds one adjustable beauty effect on two scales: the effect value between the subclass's left
 * and right bounds, and a progress equal to that range times 100, ordered from smaller to larger.
 * Private helpers convert progress to percent to effect value and back, clamping into each range.
 * Flags for closed, selected and adjusting gate which updates apply: manual adjustEffect needs a
 * selected open effect, while adjustEffectAuto needs an open one that is neither selected nor
 * being adjusted. A closed effect reports its anchor as the applied progress while keeping its
 * stored progress.
 */
package app.video.beauty.effect;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 美颜效果基类（美化）
 *
 * 所有美颜效果必须继承此基类，实现基础变量的管理。
 * 提供开关状态、进度值管理、效果计算等基础功能。
 */
public abstract class BaseEffect {
    /**
     * Set by adjustEffect and cleared when the effect is deselected; while set, automatic
     * adjustment is refused.
     */
    private boolean isEffectAdjusting;
    private boolean isEffectClosed;
    private boolean isEffectSelected;
    /**
     * Set by resetToAuto and cleared by the first animProgress read, so the animation request
     * fires once.
     */
    private boolean needAnim;
    private float autoProgress;
    private float currentProgress;

    public BaseEffect() {
        // Mask 3 sets both low bits, so autoProgress and currentProgress both start at 0.
        this(0, 0, 3, null);
    }

    public BaseEffect(float autoProgress, float currentProgress) {
        this.autoProgress = autoProgress;
        this.currentProgress = currentProgress;
    }

    /**
     * Bit 1 of the mask forces autoProgress to 0 and bit 2 forces currentProgress to 0; unmasked
     * values pass through.
     */
    public BaseEffect(float autoProgress, float currentProgress, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(
            (defaultsMask & 1) != 0 ? 0.0f : autoProgress,
            (defaultsMask & 2) != 0 ? 0.0f : currentProgress
        );
    }

    /**
     * Clamps into the effect range whichever bound is larger; with left 1, right -1 and value 2
     * the result is 1.
     */
    private final float checkEffectValue(float value) {
        return Math.max(
            Math.min(leftEffectValue(), rightEffectValue()),
            Math.min(Math.max(leftEffectValue(), rightEffectValue()), value)
        );
    }

    private final float checkPgsValue(float value) {
        return Math.max(
            Math.min(leftPgsValue(), rightPgsValue()),
            Math.min(Math.max(leftPgsValue(), rightPgsValue()), value)
        );
    }

    /**
     * Not clamped: a percent outside 0 to 1 extrapolates past the bounds.
     */
    private final float percentToEffectValue(float percent) {
        return leftEffectValue() + ((rightEffectValue() - leftEffectValue()) * percent);
    }

    private final float percentToPgs(float percent) {
        return checkPgsValue(leftPgsValue() + ((rightPgsValue() - leftPgsValue()) * percent));
    }

    /**
     * With a 0 to 1 effect range, progress 50 gives percent 0.5 and effect value 0.5.
     */
    private final float pgsToEffectValue(float progress) {
        return checkEffectValue(percentToEffectValue(pgsToPercent(progress)));
    }

    private final float pgsToPercent(float progress) {
        return (progress - leftPgsValue()) / (rightPgsValue() - leftPgsValue());
    }

    /**
     * Manual changes apply only to an open, selected effect; marking it adjusting then blocks
     * automatic updates until deselection.
     */
    public final boolean adjustEffect(float value) {
        if (isEffectClosed) return false;
        if (!isEffectSelected) return false;
        isEffectAdjusting = true;
        setCurrentProgress(checkPgsValue(value));
        return true;
    }

    public boolean adjustEffectAuto(float value) {
        if (isEffectClosed) return false;
        if (isEffectSelected) return false;
        if (isEffectAdjusting) return false;
        // The argument is an offset from autoProgress, not an absolute value: auto 40 plus 10
        // gives 50, then clamped to the progress range.
        setCurrentProgress(checkPgsValue(getAutoProgress() + value));
        return true;
    }

    public abstract float anchorEffectValue();

    public float anchorPgsValue() {
        // Scaled by 100 so the anchor is on the same scale as progress.
        return anchorEffectValue() * 100;
    }

    public final boolean animProgress() {
        boolean anim = this.needAnim;
        this.needAnim = false;
        return anim;
    }

    public boolean closeEffect(boolean closed) {
        boolean changed = this.isEffectClosed != closed;
        this.isEffectClosed = closed;
        return changed;
    }

    public abstract BaseEffect copy();

    public final float effectToPgs(float value) {
        // Example with range -1 to 1: progress runs -100 to 100, and effect value 0 maps to -100 +
        // 0.5 * 200 = 0.
        return checkPgsValue(leftPgsValue() + ((value - leftEffectValue()) / (rightEffectValue() - leftEffectValue())) * (rightPgsValue() - leftPgsValue()));
    }

    public final float getApplyEffectValue() {
        return pgsToEffectValue(getApplyProgress());
    }

    public final float getApplyPercent() {
        return pgsToPercent(getApplyProgress());
    }

    /**
     * Closing hides the stored progress without changing it, so reopening restores the earlier
     * value.
     */
    public float getApplyProgress() {
        if (isEffectClosed) {
            return anchorPgsValue();
        }
        return getCurrentProgress();
    }

    public float getAutoProgress() {
        return this.autoProgress;
    }

    public float getCurrentProgress() {
        return this.currentProgress;
    }

    public final boolean isEffectAdjusting() {
        return this.isEffectAdjusting;
    }

    public final boolean isEffectClosed() {
        return this.isEffectClosed;
    }

    public final boolean isEffectSelected() {
        return this.isEffectSelected;
    }

    public abstract float leftEffectValue();

    public float leftPgsValue() {
        return Math.min(leftEffectValue(), rightEffectValue()) * 100;
    }

    public boolean resetToAnchor() {
        this.isEffectClosed = false;
        setCurrentProgress(anchorPgsValue());
        return true;
    }

    public boolean resetToAuto() {
        this.isEffectClosed = false;
        this.needAnim = true;
        setCurrentProgress(getAutoProgress());
        return true;
    }

    public abstract float rightEffectValue();

    public float rightPgsValue() {
        return Math.max(leftEffectValue(), rightEffectValue()) * 100;
    }

    public final boolean selectedEffect(boolean selected) {
        boolean changed = this.isEffectSelected != selected;
        this.isEffectSelected = selected;
        // Deselecting also clears the adjusting flag, which lets automatic adjustment resume.
        if (!selected) {
            this.isEffectAdjusting = false;
        }
        return changed;
    }

    public void setAutoProgress(float progress) {
        this.autoProgress = progress;
    }

    public final void setCurrentEffectValue(float value) {
        setCurrentProgress(effectToPgs(value));
    }

    public final void setCurrentPercent(float percent) {
        setCurrentProgress(percentToPgs(percent));
    }

    public void setCurrentProgress(float progress) {
        this.currentProgress = progress;
    }

    public final void setEffectAdjusting(boolean adjusting) {
        this.isEffectAdjusting = adjusting;
    }

    public final void setEffectClosed(boolean closed) {
        this.isEffectClosed = closed;
    }

    public final void setEffectSelected(boolean selected) {
        this.isEffectSelected = selected;
    }

    public final void toggleEffect() {
        closeEffect(!this.isEffectClosed);
    }
}
