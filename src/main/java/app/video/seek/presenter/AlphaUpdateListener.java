/*
 * Per-frame animation callback that fades shortcut items and slides the background by the
 * animator's progress, then redraws.
 */
package app.video.seek.presenter;

import android.animation.ValueAnimator;

import app.video.seek.presenter.fastbar.FastbarItem;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShortcutToolView owner;
    public final int alpha;

    public AlphaUpdateListener(ShortcutToolView owner, int alpha) {
        this.owner = owner;
        this.alpha = alpha;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ShortcutToolView owner = this.owner;
        int alpha = this.alpha;
        // The animated value runs 0 to 1 for a fade-in and 1 to 0 for a fade-out.
        float value = (Float) owner.alphaAnimator.getAnimatedValue();
        // Scales progress to a paint alpha: 0.5 gives (int) 127.5 = 127.
        int itemAlpha = (int) (255.0F * value);
        for (FastbarItem item : owner.presenter.items) {
            item.paint.setAlpha(itemAlpha);
        }
        // The background offset moves with progress; if alpha held 30 px, a value of 0.5 would
        // give 15.
        owner.shortcutBg.offset = (int) (alpha * value);
        owner.seekView.invalidateForAnim();
    }
}
