/*
 * Holds one int colour value, set at construction and changeable afterwards.
 */
package com.eltator.library.video.bean;

public class Stub {

    private int stubColor;

    public Stub(int stubColor) {
        this.stubColor = stubColor;
    }

    public int getStubColor() {
        return stubColor;
    }

    public void setStubColor(int stubColor) {
        this.stubColor = stubColor;
    }
}
