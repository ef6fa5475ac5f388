// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

/** Settings of the AR scene effect; the stand-in has no AR module and only keeps them. */
public class NvsARSceneManipulate {
    private int detectionMode;

    public void setDetectionMode(int mode) {
        detectionMode = mode;
    }
}
