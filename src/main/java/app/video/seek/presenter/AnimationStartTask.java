/*
 * Starts the shortcut fade animator, sets its duration, pushes the background to its full offset
 * and attaches the per-frame alpha listener.
 */
package app.video.seek.presenter;

import android.animation.ValueAnimator;

public final class AnimationStartTask implements Runnable {
    public final ShortcutToolView owner;

    public AnimationStartTask(ShortcutToolView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ShortcutToolView owner = this.owner;
        ValueAnimator valueAnimator = owner.alphaAnimator;
        // Does nothing when no animator has been built yet.
        if (valueAnimator == null) return;
        valueAnimator.start();
        owner.alphaAnimator.setDuration(300L);
        // The full offset is dp10 truncated to whole pixels; the update listener later scales it
        // by progress.
        int alpha = (int) owner.dp10;
        owner.shortcutBg.offset = alpha;
        owner.alphaAnimator.addUpdateListener(new AlphaUpdateListener(owner, alpha));
    }
}
