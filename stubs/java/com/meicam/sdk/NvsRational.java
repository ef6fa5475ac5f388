// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

/** A fraction, such as a frame rate (30/1) or a pixel aspect ratio (1/1). */
public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
