package com.eltator.vanilla.livedata;

import androidx.arch.core.util.Function;

import app.base.util.weakref.EventNotifier;

/**
 * 默认的{@link EventNotifier}构建函数
 */
public final class NotifyFunction<In,Out> implements Function<In,Out>{
    @Override
    public final Out apply(In in) {
        // Ignores the input; each call returns a new EventNotifier.
        return (Out) new EventNotifier();
    }
}
