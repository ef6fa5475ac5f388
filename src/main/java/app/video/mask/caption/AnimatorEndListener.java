package app.video.mask.caption;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final Function1<Animator, Unit> listener;
    private boolean cancelled;

    public AnimatorEndListener(Function1<? super Animator, Unit> listener) {
        this.listener = (Function1<Animator, Unit>) listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) {
            cancelled = false;
            return;
        }
        listener.invoke(animation);
    }

    /**
     * Cancelling an Animator also dispatches onAnimationEnd, so that end event is skipped after a
     * cancel and the callback runs once for one animation.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        listener.invoke(animation);
    }
}
