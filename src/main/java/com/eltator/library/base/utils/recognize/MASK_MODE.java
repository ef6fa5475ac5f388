/*
 * Maps each mask mode to a fixed int code: ADD is 0 and MINUS is 1.
 */
package com.eltator.library.base.utils.recognize;

/**
 * 记录，扣绘的模式(增量,删减)
 *
 */
public enum MASK_MODE {
    ADD(0), MINUS(1);
    private final int value;
    MASK_MODE(int value){
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
