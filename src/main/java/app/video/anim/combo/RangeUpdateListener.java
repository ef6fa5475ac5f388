/*
 * An update listener that moves a range's currentValue linearly from startValue to endValue by the
 * animator's value on each frame, then asks the seek view to redraw.
 */
package app.video.anim.combo;

import android.animation.ValueAnimator;

import com.eltator.library.video.widget.seek.VideoSeekView;

public class RangeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final VideoSeekView seekView;
    public final AnimSeekController.AnimRange range;

    public RangeUpdateListener(AnimSeekController.AnimHolder holder, AnimSeekController.AnimRange range, VideoSeekView seekView) {
        this.range = range;
        this.seekView = seekView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is read as a float, so the animator must animate floats such as 0f to
        // 1f; start 200, end 600 and progress 0.5 give 400.
        float progress = (float) animation.getAnimatedValue();
        this.range.currentValue = (long) (this.range.startValue + (this.range.endValue - this.range.startValue) * progress);
        this.seekView.invalidateForAnim();
    }
}
