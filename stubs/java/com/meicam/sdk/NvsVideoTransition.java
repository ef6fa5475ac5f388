// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

/** The transition from a clip to the next one, by built-in name or package id. */
public class NvsVideoTransition extends NvsFx {
    /** Length a new transition has until one is set. */
    static final long DEFAULT_DURATION = 1_000_000;

    private long duration = DEFAULT_DURATION;

    NvsVideoTransition(String fxName) {
        this.fxName = fxName;
    }

    public long getVideoTransitionDuration() {
        return duration;
    }

    public void setVideoTransitionDuration(long duration, int durationMode) {
        this.duration = duration;
    }
}
