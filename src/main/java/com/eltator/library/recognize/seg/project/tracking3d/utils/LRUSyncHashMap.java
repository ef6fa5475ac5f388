/*
 * LRUHashMap whose get and put are synchronized on the map instance, so those two calls from
 * different threads do not interleave. Other inherited methods are not overridden here.
 */
package com.eltator.library.recognize.seg.project.tracking3d.utils;

import com.eltator.library.recognize.seg.project.thing.LRUHashMap;

public final class LRUSyncHashMap<K, V> extends LRUHashMap<K, V> {
    public LRUSyncHashMap(int capacity) {
        super(capacity);
    }

    @Override
    public synchronized V get(Object key) {
        return super.get(key);
    }

    @Override
    public synchronized V put(K k, V v) {
        return super.put(k, v);
    }
}
