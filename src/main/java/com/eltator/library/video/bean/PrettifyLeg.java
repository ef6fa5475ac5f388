/*
 * Holds leg-area settings as floats: top, bottom, zoom and a vertical offset, with defaults of
 * 0.5, 0.8, 1 and 0.5.
 */
package com.eltator.library.video.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 美妆瘦腿
 */
public class PrettifyLeg implements Serializable {

    public static final float DEFAULT_LEG_TOP = 0.5f;

    public static final float DEFAULT_LEG_BOTTOM = 0.8f;

    public static final float TOP_BOTTOM_MIN_DISTANCE = 0.15f;

    private float legTop;

    private float legBottom;

    private float legZoom;

    private float offsetY;

    public PrettifyLeg() {
        this.legTop = DEFAULT_LEG_TOP;
        this.legBottom = DEFAULT_LEG_BOTTOM;
        this.legZoom = 1f;
        this.offsetY = 0.5f;
    }

    /**
     * offsetY is fixed at 0.5 here; use the four-argument form to set it.
     */
    public PrettifyLeg(float legTop, float legBottom, float legZoom) {
        this.legTop = legTop;
        this.legBottom = legBottom;
        this.legZoom = legZoom;
        this.offsetY = 0.5f;
    }

    public PrettifyLeg(float legTop, float legBottom, float legZoom, float offsetY) {
        this.legTop = legTop;
        this.legBottom = legBottom;
        this.legZoom = legZoom;
        this.offsetY = offsetY;

    }

    @Override
    @NonNull
    public PrettifyLeg clone() {
        // The copy takes this instance's offsetY through the four-argument constructor.
        return new PrettifyLeg(legTop, legBottom, legZoom, offsetY);
    }

    /**
     * Overloads rather than overrides Object.equals, so collections and Object-typed calls never
     * use it. offsetY is ignored, and floats are compared with ==, so NaN never matches.
     */
    public boolean equals(@NonNull PrettifyLeg src) {
        return src.legBottom == legBottom && src.legTop == legTop && src.legZoom == legZoom;
    }

    public float getLegBottom() {
        return legBottom;
    }

    public float getLegTop() {
        return legTop;
    }

    public float getLegZoom() {
        return legZoom;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Copies zoom, top and bottom but keeps this offsetY; a null argument changes nothing.
     */
    public void set(PrettifyLeg leg) {
        if (leg != null) {
            this.legZoom = leg.legZoom;
            this.legTop = leg.legTop;
            this.legBottom = leg.legBottom;
        }
    }

    public void setLegBottom(float legBottom) {
        this.legBottom = legBottom;
    }

    public void setLegTop(float legTop) {
        this.legTop = legTop;
    }

    public void setLegZoom(float legZoom) {
        this.legZoom = legZoom;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * offsetY is left out of the text.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PrettifyLeg{legTop=").append(legTop)
                .append(", legBottom=").append(legBottom)
                .append(", legZoom=").append(legZoom)
                .append('}');
        return sb.toString();
    }
}
