/*
 * Lifecycle observer whose ON_DESTROY handler is empty, so observing destruction through it does
 * nothing.
 */
package com.eltator.vanilla.pay;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class AlipayPresenter implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroyed() {
    }
}
