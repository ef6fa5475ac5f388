/*
 * Two-value enum marking a tracked state as START or END.
 */
package com.eltator.library.recognize.recognize;

public enum StateTracker$STATE {
    START, END;
}
