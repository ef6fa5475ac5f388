// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

/** Describes a raw frame handed to the effect renderer. */
public class NvsVideoFrameInfo {
    public int frameWidth;
    public int frameHeight;
    public int pixelFormat;
    public int displayRotation;
    public boolean flipHorizontally;
    public boolean isRec601;
    public boolean isFullRangeYuv;
}
