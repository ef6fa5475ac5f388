/*
 * An effect with the 0 to 1 range that starts at a given progress. copy rebuilds from that start
 * and then copies over the current progress, auto progress and all three state flags.
 */
package app.video.beauty.slider;

import app.video.beauty.effect.BaseEffect;


/**
 * 固定进度效果
 *
 * 以给定的初始进度创建的进度效果
 */
public final class FixedProgressEffect extends ProgressEffect {
    public final float initialProgress;

    public FixedProgressEffect(float initialProgress) {
        // Mask 3 zeroes both stored progress values before the starting progress is set.
        super(0, 0, 3);
        this.initialProgress = initialProgress;
        setCurrentProgress(initialProgress);
    }

    @Override
    public BaseEffect copy() {
        FixedProgressEffect copy = new FixedProgressEffect(initialProgress);
        copy.setAutoProgress(getAutoProgress());
        copy.setCurrentProgress(getCurrentProgress());
        copy.setEffectSelected(isEffectSelected());
        copy.setEffectAdjusting(isEffectAdjusting());
        copy.setEffectClosed(isEffectClosed());
        return copy;
    }
}
