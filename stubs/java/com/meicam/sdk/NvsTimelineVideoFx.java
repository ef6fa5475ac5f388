// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

/** An effect over the whole picture of a timeline between an in point and an out point. */
public class NvsTimelineVideoFx extends NvsFx {
    final NvsCustomVideoFx.Renderer renderer;

    NvsTimelineVideoFx(long inPoint, long duration, String fxName, NvsCustomVideoFx.Renderer renderer) {
        this.inPoint = inPoint;
        this.outPoint = inPoint + duration;
        this.fxName = fxName == null ? "" : fxName;
        this.renderer = renderer;
    }
}
