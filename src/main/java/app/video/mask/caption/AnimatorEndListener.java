package app.video.mask.caption;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final Function1<Animator, Unit> listener;

    public AnimatorEndListener(Function1<? super Animator, Unit> listener) {
        this.listener = (Function1<Animator, Unit>) listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.invoke(animation);
    }

    /**
     * Cancelling an Animator also dispatches onAnimationEnd, so the callback can run twice for one
     * animation.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        listener.invoke(animation);
    }
}
