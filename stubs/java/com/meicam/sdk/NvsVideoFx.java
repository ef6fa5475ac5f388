// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

/** An effect on a video clip: a built-in one by name, a package by id, or a custom renderer. */
public class NvsVideoFx extends NvsFx {
    final NvsCustomVideoFx.Renderer renderer;

    NvsVideoFx(String fxName, NvsCustomVideoFx.Renderer renderer) {
        this.fxName = fxName == null ? "" : fxName;
        this.renderer = renderer;
    }
}
