/*
 * Forwards an animation end to the holder's end listener, if one is set, passing the animation
 * along.
 */
package app.video.anim.combo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ChainedEndListener extends AnimatorListenerAdapter {

    public final AnimSeekController.AnimHolder holder;

    public ChainedEndListener(AnimSeekController.AnimHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The listener is read when the end arrives, so one set on the holder after construction
        // is the one called.
        if (this.holder.endListener != null) {
            this.holder.endListener.onAnimationEnd(animation);
        }
    }

}
