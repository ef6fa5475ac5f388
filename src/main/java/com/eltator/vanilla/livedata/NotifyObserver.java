package com.eltator.vanilla.livedata;

import androidx.lifecycle.Observer;

import app.base.util.weakref.EventNotifier;

public final class NotifyObserver implements Observer<EventNotifier> {
    @Override
    public void onChanged( EventNotifier t) {
        // Registers a null key on each change and ignores the result.
        t.addIfAbsent(null);
    }
}
