/*
 * Ties a TemplateRecordBuilder's lifetime to a LifecycleOwner. The constructor creates the builder
 * and registers this adapter as an observer, and ON_DESTROY calls the builder's destroy.
 */
package com.eltator.vanilla.activity.ralmevel.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.template.replace.listener.TemplateRecordBuilder;

public final class RecognizeDataAdapter implements LifecycleObserver {

    public final TemplateRecordBuilder presenter;

    public RecognizeDataAdapter(LifecycleOwner lifecycleOwner) {
        this.presenter = new TemplateRecordBuilder();
        // Without this registration onDestroyed is not called and the builder is never destroyed.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public final void onDestroyed() {
        presenter.destroy();
    }
}
