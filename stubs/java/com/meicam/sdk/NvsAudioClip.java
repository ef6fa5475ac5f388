// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/** A clip of an audio track, with fades and audio effects by name (a voice change, ...). */
public class NvsAudioClip extends NvsClip {
    private final List<NvsFx> fxs = new ArrayList<>();
    private long fadeInDuration;
    private long fadeOutDuration;

    NvsAudioClip(String filePath, long trimIn, long trimOut) {
        super(filePath, trimIn, trimOut);
    }

    public NvsFx appendFx(String fxName) {
        NvsFx fx = new NvsFx();
        fx.fxName = fxName;
        fxs.add(fx);
        return fx;
    }

    public int getFxCount() {
        return fxs.size();
    }

    public boolean removeFx(int index) {
        if (index < 0 || index >= fxs.size()) {
            return false;
        }
        fxs.remove(index);
        return true;
    }

    public void setFadeInDuration(long duration) {
        fadeInDuration = duration;
    }

    public void setFadeOutDuration(long duration) {
        fadeOutDuration = duration;
    }
}
