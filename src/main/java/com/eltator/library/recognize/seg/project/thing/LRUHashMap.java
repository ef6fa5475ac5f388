package com.eltator.library.recognize.seg.project.thing;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most capacity entries, dropping the least recently accessed one when a put
 * goes past it.
 */
public class LRUHashMap<K, V> extends LinkedHashMap<K, V> {
    private final int capacity;

    public LRUHashMap(int capacity) {
        super(capacity, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > capacity;
    }
}
