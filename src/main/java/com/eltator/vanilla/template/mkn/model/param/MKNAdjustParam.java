/*
 * Holds a set of optional image-adjustment values as a plain serializable bean. Each value is a
 * boxed Float that starts as null and is read and written only through its own getter and setter.
 * No setter checks ranges, sets defaults or links one field to another, so whatever a caller
 * stores is returned unchanged.
 */
package com.eltator.vanilla.template.mkn.model.param;


import java.io.Serializable;

/**
 * Declared final and Serializable with only boxed fields. No field is transient, so every value
 * set here survives a Java serialization round trip, nulls included.
 */
public final class MKNAdjustParam implements Serializable {
    /**
     * Boxed rather than primitive float, so null can be told apart from an explicit 0.0f. Code
     * that unboxes these values must check for null first, or it gets a NullPointerException for
     * any value never set.
     */
    private Float brightness;
    private Float contrast;
    private Float darkAngle;
    private Float highlight;
    private Float opacity;
    private Float reddening;
    private Float saturation;
    private Float shadow;
    private Float sharpness;
    private Float temperature;
    private Float tint;
    private Float blackPoint;

    public final Float getBlackPoint() {
        return this.blackPoint;
    }

    public final Float getBrightness() {
        return this.brightness;
    }

    public final Float getContrast() {
        return this.contrast;
    }

    public final Float getDarkAngle() {
        return this.darkAngle;
    }

    public final Float getHighlight() {
        return this.highlight;
    }

    public final Float getOpacity() {
        return this.opacity;
    }

    public final Float getReddening() {
        return this.reddening;
    }

    public final Float getSaturation() {
        return this.saturation;
    }

    public final Float getShadow() {
        return this.shadow;
    }

    public final Float getSharpness() {
        return this.sharpness;
    }

    public final Float getTemperature() {
        return this.temperature;
    }

    public final Float getTint() {
        return this.tint;
    }

    public final void setBlackPoint(Float blackPoint) {
        this.blackPoint = blackPoint;
    }

    public final void setBrightness(Float brightness) {
        this.brightness = brightness;
    }

    public final void setContrast(Float contrast) {
        this.contrast = contrast;
    }

    public final void setDarkAngle(Float darkAngle) {
        this.darkAngle = darkAngle;
    }

    public final void setHighlight(Float highlight) {
        this.highlight = highlight;
    }

    public final void setOpacity(Float opacity) {
        this.opacity = opacity;
    }

    public final void setReddening(Float reddening) {
        this.reddening = reddening;
    }

    public final void setSaturation(Float saturation) {
        this.saturation = saturation;
    }

    public final void setShadow(Float shadow) {
        this.shadow = shadow;
    }

    public final void setSharpness(Float sharpness) {
        this.sharpness = sharpness;
    }

    public final void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public final void setTint(Float tint) {
        this.tint = tint;
    }
}
