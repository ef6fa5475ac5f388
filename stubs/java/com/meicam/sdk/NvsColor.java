// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

/** A colour with red, green, blue and alpha from 0 to 1. */
public class NvsColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public NvsColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
