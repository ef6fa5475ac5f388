/*
 * Holds caption style attributes in their raw form: colour strings, opacities as percentages and
 * integer switches. The getters expose each switch as a boolean, where any nonzero value means on.
 */
package com.eltator.library.video.bean.clip;

public class CombinedCaptionStyleAttr {

    private String bgColor;
    /**
     * Opacity fields start at 100, which CombinedCaptionStyle scales to alpha 255. Switches,
     * feather and thickness start at 0, so they are off.
     */
    private int bgOpacity = 100;
    private int bgSwitch;
    private String color;
    private int opacity = 100;
    private String shadowColor;
    private int shadowFeather;
    private int shadowOpacity = 100;
    private int shadowSwitch;
    private String strokeColor;
    private int strokeSwitch;
    private int strokeThickness;

    public String getBgColor() {
        return bgColor;
    }

    public int getBgOpacity() {
        return bgOpacity;
    }

    public boolean getBgSwitch() {
        return bgSwitch != 0;
    }

    public String getColor() {
        return color;
    }

    public int getOpacity() {
        return opacity;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public int getShadowOpacity() {
        return shadowOpacity;
    }

    public boolean getShadowSwitch() {
        return shadowSwitch != 0;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public boolean getStrokeSwitch() {
        return strokeSwitch != 0;
    }

    public int getStrokeThickness() {
        return strokeThickness;
    }

    public boolean isShadowFeather() {
        return shadowFeather != 0;
    }
}
