/*
 * A concurrent sorted set of Integers in which add, remove, contains and the navigation calls
 * ignore their argument and act on the value 0, so the set holds at most that one element.
 */
package com.eltator.library.recognize.bean.map.category;

import java.util.concurrent.ConcurrentSkipListSet;

public class ImageTreeSet extends ConcurrentSkipListSet<Integer> {
    private static final int TRUE_VALUE = 0;

    @Override
    public boolean add(Integer integer) {
        return super.add(TRUE_VALUE);
    }

    public int availableCount(int min, int max) {
        // Gives the size of the inclusive range when 0 is present and 0 otherwise; for example,
        // min 3 and max 7 give 5.
        return contains(TRUE_VALUE) ? max - min + 1 : 0;
    }

    @Override
    public Integer ceiling(Integer integer) {
        return super.ceiling(TRUE_VALUE);
    }

    @Override
    public boolean contains(Object o) {
        return super.contains(TRUE_VALUE);
    }

    @Override
    public Integer floor(Integer integer) {
        return super.floor(TRUE_VALUE);
    }

    @Override
    public Integer higher(Integer integer) {
        return super.higher(TRUE_VALUE);
    }

    @Override
    public Integer lower(Integer integer) {
        return super.lower(TRUE_VALUE);
    }

    @Override
    public boolean remove(Object o) {
        return super.remove(TRUE_VALUE);
    }
}
