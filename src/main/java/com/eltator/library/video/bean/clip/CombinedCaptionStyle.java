/*
 * Turns a caption style record into values a renderer can use: ARGB colour ints, a stroke width
 * and on/off flags. All of them are read from the nested attribute object. Every getter copes with
 * a missing attribute object by returning a fixed fallback: opaque black for background, shadow
 * and stroke colours, opaque white for text, zero width and false flags. Colour strings go through
 * Color.parseColor. If parsing fails, the stack trace is printed and the same fallback is
 * returned.
 */
package com.eltator.library.video.bean.clip;

import android.graphics.Color;

import androidx.annotation.NonNull;

public class CombinedCaptionStyle {

    private String stickerCode;
    private String stickerName;
    private String thumbnailUrl;
    private CombinedCaptionStyleAttr stickerConfig;

    /**
     * Keeps only the RGB of the parsed colour and sets alpha from the opacity percentage. For
     * example, 50 gives 255*50/100 = 127 with integer division. The result is clamped to 0..255,
     * so 150 becomes 255 and -10 becomes 0.
     */
    public int getBgColor() {
        int color;
        if (stickerConfig == null || stickerConfig.getBgColor() == null) {
            return 0xFF000000;
        }
        try {
            color = Color.parseColor(stickerConfig.getBgColor());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0xFF000000;
        }
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(Math.min(255, Math.max(255 * stickerConfig.getBgOpacity() / 100, 0)), r, g, b);
    }

    @NonNull
    public String getId() {
        return stickerCode;
    }

    public String getName() {
        return stickerName;
    }

    /**
     * Builds the colour the same way as getBgColor, with alpha taken from the shadow opacity
     * percentage.
     */
    public int getShadowColor() {
        int color;
        if (stickerConfig == null || stickerConfig.getShadowColor() == null) {
            return 0xFF000000;
        }
        try {
            color = Color.parseColor(stickerConfig.getShadowColor());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0xFF000000;
        }
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(Math.min(255, Math.max(255 * stickerConfig.getShadowOpacity() / 100, 0)), r, g, b);
    }

    /**
     * Unlike the other colour getters, no opacity is applied here, so the parsed colour's own
     * alpha is kept.
     */
    public int getStrokeColor() {
        int color;
        if (stickerConfig == null || stickerConfig.getStrokeColor() == null) {
            return 0xFF000000;
        }
        try {
            color = Color.parseColor(stickerConfig.getStrokeColor());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0xFF000000;
        }
        return color;
    }

    public int getStrokeWidth() {
        if (stickerConfig == null) {
            return 0;
        }
        return stickerConfig.getStrokeThickness();
    }

    /**
     * Falls back to opaque white instead of black. Alpha comes from the main opacity percentage.
     */
    public int getTextColor() {
        int color;
        if (stickerConfig == null || stickerConfig.getColor() == null) {
            return 0xFFFFFFFF;
        }
        try {
            color = Color.parseColor(stickerConfig.getColor());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0xFFFFFFFF;
        }
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(Math.min(255, Math.max(255 * stickerConfig.getOpacity() / 100, 0)), r, g, b);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isBgEnable() {
        if (stickerConfig == null) {
            return false;
        }
        return stickerConfig.getBgSwitch();
    }

    public boolean isShadowEnable() {
        if (stickerConfig == null) {
            return false;
        }
        return stickerConfig.getShadowSwitch();
    }

    public boolean isShadowFeather() {
        if (stickerConfig == null) {
            return false;
        }
        return stickerConfig.isShadowFeather();
    }

    public boolean isStrokeEnable() {
        if (stickerConfig == null) {
            return false;
        }
        return stickerConfig.getStrokeSwitch();
    }
}
