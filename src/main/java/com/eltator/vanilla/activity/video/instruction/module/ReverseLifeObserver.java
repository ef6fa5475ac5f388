/*
 * Ties a ReversePop's lifetime to a lifecycle owner without holding the popup strongly. On each
 * event the observer removes itself if the popup has been collected; when the owner is moving to
 * DESTROYED, it dismisses the popup through its callback path and then removes itself.
 */
package com.eltator.vanilla.activity.video.instruction.module;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

import app.log.AppLog;

import java.lang.ref.WeakReference;

public final class ReverseLifeObserver implements LifecycleEventObserver {
    public final WeakReference<ReversePop> popRef;

    public ReverseLifeObserver(ReversePop pop) {
        popRef = new WeakReference<>(pop);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        ReversePop pop = popRef.get();
        if (pop == null) {
            AppLog.debug("Reverse", "Life End");

            source.getLifecycle().removeObserver(this);
            return;
        }

        // Only ON_DESTROY targets DESTROYED, so earlier events leave the popup showing.
        if (event.getTargetState() == Lifecycle.State.DESTROYED) {
            pop.dismissWithCallback(true);

            AppLog.debug("Reverse", "Life Destroy&End");
            source.getLifecycle().removeObserver(this);
        }
    }
}
