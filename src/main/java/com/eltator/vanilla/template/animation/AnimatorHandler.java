/*
 * Ties a ValueAnimator to a view and a lifecycle owner: the handler registers itself as an
 * observer, so the owner's destroy event cancels the animator and drops its update listeners.
 */
package com.eltator.vanilla.template.animation;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public final class AnimatorHandler implements LifecycleObserver {

    public int measuredHeight;
    public ValueAnimator animator;
    public final View view;

    public AnimatorHandler(LifecycleOwner lifecycleOwner, View view) {
        this.view = view;
        lifecycleOwner.getLifecycle().addObserver(this);
        // The height is read only once, here, so it is the view's measured size at construction
        // time, and a null view gives 0.
        measuredHeight = view == null ? 0 : view.getMeasuredHeight();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroyed() {
        if (animator != null) {
            animator.cancel();
        }
        if (animator != null) {
            animator.removeAllUpdateListeners();
        }
    }
}
