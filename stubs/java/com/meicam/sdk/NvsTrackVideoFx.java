// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

/** A custom effect laid over a video track between an in point and an out point. */
public class NvsTrackVideoFx extends NvsFx {
    final NvsCustomVideoFx.Renderer renderer;

    NvsTrackVideoFx(long inPoint, long duration, NvsCustomVideoFx.Renderer renderer) {
        this.inPoint = inPoint;
        this.outPoint = inPoint + duration;
        this.renderer = renderer;
    }
}
