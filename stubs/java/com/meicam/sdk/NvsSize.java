// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

public class NvsSize {
    public int width;
    public int height;

    public NvsSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
