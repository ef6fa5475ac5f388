package com.eltator.vanilla.livedata;

import androidx.arch.core.util.Function;

import app.util.weakref.WeakRefDeduper;

/**
 * 默认的{@link WeakRefDeduper}构建函数
 */
public final class EventRefFunction<In,Out> implements Function<In,Out>{
    @Override
    public final Out apply(In in) {
        // Wraps every input, including null, in a new WeakRefDeduper. The unchecked cast only holds when
        // Out is WeakRefDeduper.
        return (Out) new WeakRefDeduper(in);
    }
}
