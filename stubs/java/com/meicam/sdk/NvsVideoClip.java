// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A clip of a video track. Its effects stand in two lists, as the engine keeps them: the raw
 * effects (applied first, to the source) and the ordinary ones; the property effect stands apart.
 */
public class NvsVideoClip extends NvsClip {
    final List<NvsVideoFx> fxs = new ArrayList<>();
    final List<NvsVideoFx> rawFxs = new ArrayList<>();
    private NvsVideoFx propertyFx;
    private float opacity = 1;
    private int blendingMode;
    private int imageMotionMode;
    private boolean imageMotionAnimationEnabled = true;
    private int sourceBackgroundMode;
    private NvsColor sourceBackgroundColor = new NvsColor(0, 0, 0, 1);

    NvsVideoClip(String filePath, long trimIn, long trimOut) {
        super(filePath, trimIn, trimOut);
    }

    private static NvsVideoFx add(List<NvsVideoFx> list, int index, String fxName, NvsCustomVideoFx.Renderer renderer) {
        if (index < 0 || index > list.size()) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(fxName, renderer);
        list.add(index, fx);
        return fx;
    }

    public NvsVideoFx appendBuiltinFx(String fxName) {
        return add(fxs, fxs.size(), fxName, null);
    }

    public NvsVideoFx insertBuiltinFx(String fxName, int index) {
        return add(fxs, index, fxName, null);
    }

    /**
     * Any package id gets an effect in this stub, even one that was never installed; the SDK
     * returns null for a package it has not installed.
     */
    public NvsVideoFx appendPackagedFx(String packageId) {
        return add(fxs, fxs.size(), packageId, null);
    }

    public NvsVideoFx insertPackagedFx(String packageId, int index) {
        return add(fxs, index, packageId, null);
    }

    public NvsVideoFx appendCustomFx(NvsCustomVideoFx.Renderer renderer) {
        return add(fxs, fxs.size(), null, renderer);
    }

    public NvsVideoFx insertCustomFx(NvsCustomVideoFx.Renderer renderer, int index) {
        return add(fxs, index, null, renderer);
    }

    public NvsVideoFx appendRawBuiltinFx(String fxName) {
        return add(rawFxs, rawFxs.size(), fxName, null);
    }

    public NvsVideoFx insertRawBuiltinFx(String fxName, int index) {
        return add(rawFxs, index, fxName, null);
    }

    public NvsVideoFx appendRawPackagedFx(String packageId) {
        return add(rawFxs, rawFxs.size(), packageId, null);
    }

    public NvsVideoFx insertRawPackagedFx(String packageId, int index) {
        return add(rawFxs, index, packageId, null);
    }

    public NvsVideoFx appendRawCustomFx(NvsCustomVideoFx.Renderer renderer) {
        return add(rawFxs, rawFxs.size(), null, renderer);
    }

    public NvsVideoFx insertRawCustomFx(NvsCustomVideoFx.Renderer renderer, int index) {
        return add(rawFxs, index, null, renderer);
    }

    public int getFxCount() {
        return fxs.size();
    }

    public NvsVideoFx getFxByIndex(int index) {
        return index >= 0 && index < fxs.size() ? fxs.get(index) : null;
    }

    public boolean removeFx(int index) {
        return remove(fxs, index);
    }

    public int getRawFxCount() {
        return rawFxs.size();
    }

    public NvsVideoFx getRawFxByIndex(int index) {
        return index >= 0 && index < rawFxs.size() ? rawFxs.get(index) : null;
    }

    public boolean removeRawFx(int index) {
        return remove(rawFxs, index);
    }

    private static boolean remove(List<NvsVideoFx> list, int index) {
        if (index < 0 || index >= list.size()) {
            return false;
        }
        list.remove(index);
        return true;
    }

    /** The built-in transform effect every video clip carries once enabled; null while disabled. */
    public NvsVideoFx getPropertyVideoFx() {
        return propertyFx;
    }

    public void enablePropertyVideoFx(boolean enable) {
        if (!enable) {
            propertyFx = null;
        } else if (propertyFx == null) {
            propertyFx = new NvsVideoFx("Property", null);
        }
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setBlendingMode(int mode) {
        blendingMode = mode;
    }

    public void setImageMotionMode(int mode) {
        imageMotionMode = mode;
    }

    public int getImageMotionMode() {
        return imageMotionMode;
    }

    public void setImageMotionAnimationEnabled(boolean enabled) {
        imageMotionAnimationEnabled = enabled;
    }

    public void setSourceBackgroundMode(int mode) {
        sourceBackgroundMode = mode;
    }

    public void setSourceBackgroundColor(NvsColor color) {
        sourceBackgroundColor = color;
    }
}
