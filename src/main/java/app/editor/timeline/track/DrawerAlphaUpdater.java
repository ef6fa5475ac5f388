/*
 * Drives a drawer mode change from a 0-to-1 animator: state.scale falls from 1 to 0 and rises back
 * to 1, the new DrawerMode is applied once on the first frame at or past 0.5, and each frame asks
 * the seek view to redraw.
 */
package app.editor.timeline.track;

import android.animation.ValueAnimator;

import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

public class DrawerAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final DrawerMode mode;
    public final DrawerState state;
    public boolean done;

    public DrawerAlphaUpdater(DrawerState state, DrawerMode mode) {
        this.state = state;
        this.mode = mode;
        this.done = false;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        if (!done && value >= 0.5f) {
            done = true;
            state.callback.applyMode(mode);
        }

        // Example: 0.25 gives 0.5, 0.5 gives 0, 0.75 gives 0.5, 1 gives 1.
        float alpha = value < 0.5f ? 1.0f - 2 * value : 2 * value - 1.0f;
        state.scale = alpha;
        state.seekView.invalidateForAnim();
    }
}
