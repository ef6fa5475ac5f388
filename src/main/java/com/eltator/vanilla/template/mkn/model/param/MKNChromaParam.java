/*
 * Holds a colour string and a strength that starts at 0.3f, so a fresh object already carries that
 * strength. The colour starts null, and neither setter checks its input.
 */
package com.eltator.vanilla.template.mkn.model.param;


import java.io.Serializable;

public final class MKNChromaParam implements Serializable {
    private String color;
    private float strength = 0.3f;

    public final String getColor() {
        return this.color;
    }

    public final float getStrength() {
        return this.strength;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setStrength(float strength) {
        this.strength = strength;
    }
}
