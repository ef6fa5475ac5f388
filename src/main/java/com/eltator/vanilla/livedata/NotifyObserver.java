/*
 * Registers a null key on each DefaultWeakRefDeduper it receives and ignores the result.
 */
package com.eltator.vanilla.livedata;

import androidx.lifecycle.Observer;

import app.util.weakref.DefaultWeakRefDeduper;

public final class NotifyObserver implements Observer<DefaultWeakRefDeduper> {
    @Override
    public void onChanged( DefaultWeakRefDeduper t) {
        t.addIfAbsent(null);
    }
}
