package com.eltator.vanilla.livedata;

import androidx.arch.core.util.Function;

import app.util.weakref.DefaultWeakRefDeduper;

/**
 * 默认的{@link DefaultWeakRefDeduper}构建函数
 */
public final class NotifyFunction<In,Out> implements Function<In,Out>{
    @Override
    public final Out apply(In in) {
        // Ignores the input; each call returns a new DefaultWeakRefDeduper.
        return (Out) new DefaultWeakRefDeduper();
    }
}
