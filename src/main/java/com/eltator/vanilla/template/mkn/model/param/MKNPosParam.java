/*
 * Stores centre, rotation, scale and translation values on up to three axes, plus a scale-mode
 * string. It is a bare bean whose accessors store and return values without checks or conversions.
 * Its starting values come only from field initializers.
 */
package com.eltator.vanilla.template.mkn.model.param;


import java.io.Serializable;

/**
 * Not final, unlike the other classes in this package, because MKNTexPosParam extends it. Its
 * accessors are final, so a subclass cannot change how they behave.
 */
public class MKNPosParam implements Serializable {
    /**
     * The z-axis and rotation values are boxed Floats that start null, while the x and y values
     * are primitives that can never be null.
     */
    private Float centerZ;
    private Float rotationX;
    private Float rotationY;
    private Float rotationZ;
    private Float scaleZ;
    private float translateY;
    /**
     * The centre starts at 0.5f on x and y. scaleX and scaleY have no initializer, so they start
     * at 0.0f.
     */
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    /**
     * Default mode string; the setter accepts any value, including null, without checking it.
     */
    private String scaleType = "CANVAS_MODE";
    private float scaleX;
    private float scaleY;
    private float translateX = 0.0f;

    public final float getCenterX() {
        return this.centerX;
    }

    public final float getCenterY() {
        return this.centerY;
    }

    public final Float getCenterZ() {
        return this.centerZ;
    }

    public final Float getRotationX() {
        return this.rotationX;
    }

    public final Float getRotationY() {
        return this.rotationY;
    }

    public final Float getRotationZ() {
        return this.rotationZ;
    }

    public final String getScaleType() {
        return this.scaleType;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final Float getScaleZ() {
        return this.scaleZ;
    }

    public final float getTranslateX() {
        return this.translateX;
    }

    public final float getTranslateY() {
        return this.translateY;
    }

    public final void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public final void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public final void setCenterZ(Float centerZ) {
        this.centerZ = centerZ;
    }

    public final void setRotationX(Float rotationX) {
        this.rotationX = rotationX;
    }

    public final void setRotationY(Float rotationY) {
        this.rotationY = rotationY;
    }

    public final void setRotationZ(Float rotationZ) {
        this.rotationZ = rotationZ;
    }

    public final void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public final void setScaleZ(Float scaleZ) {
        this.scaleZ = scaleZ;
    }

    public final void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public final void setTranslateY(float translateY) {
        this.translateY = translateY;
    }
}
