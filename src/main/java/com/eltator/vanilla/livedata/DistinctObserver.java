/*
 * Forwards values into a MediatorLiveData only when they differ from the last value seen. Null
 * values are never posted, but they still become the new last value. Trace: 5 is posted, a second
 * 5 is dropped, null is recorded but not posted, and the next 5 is posted again.
 */
package com.eltator.vanilla.livedata;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.log.AppLog;

import kotlin.jvm.internal.Intrinsics;

public final class DistinctObserver implements Observer {

    public final MediatorLiveData mediator;

    public boolean initialized;

    public Object lastValue;

    public DistinctObserver( MediatorLiveData mediator) {
        this.mediator=mediator;
    }


    @Override
    public void onChanged(Object obj) {
        if (!this.initialized) {
            this.initialized = true;
            this.lastValue = obj;
            if (obj == null) return;
        } else if ((obj != null || this.lastValue == null) && Intrinsics.areEqual(obj, this.lastValue)) {
            return;
        } else {
            AppLog.debug("getDistinct", "lastObj: " + (this.lastValue != null ? this.lastValue.hashCode() : 0));
            AppLog.debug("getDistinct", String.valueOf(Intrinsics.areEqual(this.lastValue, obj)));
            AppLog.debug("getDistinct", "obj: " + (obj != null ? obj.hashCode() : 0));
            this.lastValue = obj;
            if (obj == null) return;
        }
        // Because this uses postValue, the observer may run on any thread. Values arrive later on
        // the main thread, and if several are posted quickly only the last may be delivered.
        this.mediator.postValue(obj);
    }
}
