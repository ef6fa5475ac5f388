/*
 * Runs a stored Kotlin callback when the Animator it listens to ends. Other listener events keep
 * the adapter's empty defaults.
 */
package app.template.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** adapter 监听 动画是否结束
 *
 */
public final class AnimationEndRunner extends AnimatorListenerAdapter {
    public final Function0<Unit> callback;

    public AnimationEndRunner(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Function0<Unit> callback = this.callback;
        // With a null callback the end is ignored. This also fires after a cancel, because Android
        // calls onAnimationEnd after onAnimationCancel.
        if (callback != null) {
            callback.invoke();
        }
    }
}
