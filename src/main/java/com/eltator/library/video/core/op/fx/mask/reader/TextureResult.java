/*
 * Mutable serializable holder for an origin texture id and a mask texture id, plus a flag that
 * records whether the origin is loaded. toString prints the two ids separated by a comma.
 */
package com.eltator.library.video.core.op.fx.mask.reader;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class TextureResult implements Serializable {
    private int originTex;
    private int maskTex;
    /**
     * Starts false on construction, and only setOriginLoaded changes it.
     */
    private boolean originLoaded;

    public TextureResult(int originTex, int maskTex) {
        this.originTex = originTex;
        this.maskTex = maskTex;
    }

    public int getMaskTex() {
        return maskTex;
    }

    public int getOriginTex() {
        return originTex;
    }

    public boolean isOriginLoaded() {
        return originLoaded;
    }

    public void setMaskTex(int maskTex) {
        this.maskTex = maskTex;
    }

    public void setOriginLoaded(boolean originLoaded) {
        this.originLoaded = originLoaded;
    }

    public void setOriginTex(int originTex) {
        this.originTex = originTex;
    }

    @NonNull
    @Override
    public String toString() {
        return originTex + "," + maskTex;
    }
}
