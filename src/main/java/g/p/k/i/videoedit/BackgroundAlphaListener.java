/*
 * Turns the animated integer into a black background with that alpha: shifting it into the top
 * byte leaves red, green and blue at zero, so 128 gives 0x80000000. Values above 255 lose their
 * high bits.
 */
package g.p.k.i.videoedit;

import android.animation.ValueAnimator;
import android.view.View;

import com.eltator.vanilla.activity.video.VideoEditActivity;

public final class BackgroundAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public BackgroundAlphaListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        boolean visible = VideoEditActivity.activityVisible;
        int alpha = ((Integer) animation.getAnimatedValue()).intValue();
        view.setBackgroundColor(alpha << 24);
    }
}
