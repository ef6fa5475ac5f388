package com.eltator.library.video.bean;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 色值相关数据
 */
public class Chroma implements Serializable {

    @ColorInt
    private int color;
    /**
     * -1 means no strength was given. The four-argument constructor clamps to [0,1], but
     * setStrength stores any value.
     */
    private float strength = -1;
    private float centerX;
    private float centerY;
    /**
     * Set only by setColor with a non-zero color, by put or by clone. Neither constructor sets it, so a
     * constructed Chroma reports isEmpty.
     */
    private boolean isInit = false;

    public Chroma() {}

    public Chroma(@ColorInt int color, float strength, float centerX, float centerY) {
        this.color = color;
        // Clamps to [0,1], e.g. 1.5 becomes 1 and -0.2 becomes 0.
        this.strength = Math.max(Math.min(strength, 1), 0);
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @NonNull
    @Override
    public Chroma clone() {
        // isInit is copied, so the copy reports isEmpty exactly as the source does.
        Chroma chroma = new Chroma();
        chroma.color = color;
        chroma.strength = strength;
        chroma.centerX = centerX;
        chroma.centerY = centerY;
        chroma.isInit = isInit;
        return chroma;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public float getStrength() {
        return strength;
    }

    /**
     * 不存在Chroma值
     */
    public boolean isEmpty() {
        return !isInit;
    }

    public void put(Chroma chroma) {
        color = chroma.color;
        strength = chroma.strength;
        centerX = chroma.centerX;
        centerY = chroma.centerY;
        // Like clone, put carries isInit across.
        isInit = chroma.isInit;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        // A color of 0 never marks the value initialized, and setting 0 later does not clear the
        // flag.
        if (color != 0) {
            isInit = true;
        }
    }

    /**
     * 色彩强度，标准范围[0,1]
     *
     * @param strength [0,1]
     */
    public void setStrength(float strength) {
        this.strength = strength;
    }

    @Override
    public String toString() {
        return "Chroma{" +
                "color=" + color +
                ", strength=" + strength +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", isInit=" + isInit +
                '}';
    }
}
