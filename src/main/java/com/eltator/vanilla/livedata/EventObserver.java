/*
 * Unwraps WeakRefDeduper events and passes each payload on once for this observer's key. The first
 * addIfAbsent(key) on an event lets it through, and later re-deliveries of the same event are
 * skipped.
 */
package com.eltator.vanilla.livedata;

import androidx.lifecycle.Observer;

import app.util.weakref.WeakRefDeduper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * <p>一个简单的{@link WeakRefDeduper}封装类</p>

 * <p>
 *     仅在{@link WeakRefDeduper}没有用{@code key}进行注册时，才会调用观察者回调
 * </p>
 */
public final class EventObserver<T> implements Observer<WeakRefDeduper<T>> {
    /**
     * 事件过滤符
     */
    public final String key;
    /**
     * 事件回调
     */
    public Observer<T> observer;
    /**
     * 事件回调
     */
    public Function1<? super T, Unit> handler;


    @Override
    public void onChanged(WeakRefDeduper t) {
        // False means this key has already consumed the event, for example when LiveData gives its
        // latest value again to a re-attached observer.
        boolean isChanged = t.addIfAbsent(key);
        if (!isChanged) return;
        // The key stays registered even when this lookup finds nothing, so a payload that is gone
        // is never retried.
        WeakRefDeduper.Holder payload = (WeakRefDeduper.Holder)t.ref.get();
        if (payload == null) return;
        // Each constructor sets only one of handler and observer, so one path normally fires.
        if (this.handler != null ) {
            this.handler.invoke((T) payload.value);
        }
        if (observer != null) {
            observer.onChanged((T) payload.value);
        }
    }

    public EventObserver(String key, Function1<? super T, Unit> handler) {
        this.key = key;
        this.handler = handler;
    }

    public EventObserver(String key, Observer<T> eventObserver) {
        this.key = key;
        this.observer = eventObserver;
    }
}
