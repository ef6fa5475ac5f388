package com.eltator.vanilla.livedata;

import androidx.arch.core.util.Function;

import app.base.util.weakref.EventRef;

/**
 * 默认的{@link EventRef}构建函数
 */
public final class EventRefFunction<In,Out> implements Function<In,Out>{
    @Override
    public final Out apply(In in) {
        // Wraps every input, including null, in a new EventRef. The unchecked cast only holds when
        // Out is EventRef.
        return (Out) new EventRef(in);
    }
}
