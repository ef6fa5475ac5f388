// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.List;

/**
 * A caption: its text and style are kept as set. Translation, scale and rotation are also written
 * as keyframes ("Caption TransX", "Caption ScaleX", "Caption RotZ", ...) while a current keyframe
 * time is set. The bounding box is worked out from the text, the font size and the transform.
 */
public class NvsCaption extends NvsFx {
    /** Font size until one is set by a style package; the engine has none to read. */
    static final float DEFAULT_FONT_SIZE = 64;

    private String text;
    private float fontSize = DEFAULT_FONT_SIZE;
    private String fontFilePath = "";
    private boolean bold;
    private boolean italic;
    private boolean verticalLayout;
    private int textAlignment;
    private NvsColor textColor = new NvsColor(1, 1, 1, 1);
    private NvsColor backgroundColor = new NvsColor(0, 0, 0, 0);
    private boolean drawOutline;
    private float outlineWidth;
    private NvsColor outlineColor = new NvsColor(0, 0, 0, 1);
    private boolean drawShadow;
    private NvsColor shadowColor = new NvsColor(0, 0, 0, 1);
    private PointF shadowOffset = new PointF();
    private float shadowFeather;
    private float letterSpacing;
    private int letterSpacingType;
    private float lineSpacing;
    private float scaleX = 1;
    private float scaleY = 1;
    private float rotationZ;
    private final PointF translation = new PointF();
    private String contextPackageId = "";
    private String animationPackageId = "";
    private String inAnimationPackageId = "";
    private String outAnimationPackageId = "";
    private int animationPeriod;
    private int inAnimationDuration;
    private int outAnimationDuration;

    NvsCaption(String text, long inPoint, long duration) {
        this.text = text;
        this.inPoint = inPoint;
        this.outPoint = inPoint + duration;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontByFilePath(String path) {
        fontFilePath = path;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setVerticalLayout(boolean verticalLayout) {
        this.verticalLayout = verticalLayout;
    }

    public void setTextAlignment(int alignment) {
        textAlignment = alignment;
    }

    public void setTextColor(NvsColor color) {
        textColor = color;
    }

    public void setBackgroundColor(NvsColor color) {
        backgroundColor = color;
    }

    public void setDrawOutline(boolean drawOutline) {
        this.drawOutline = drawOutline;
    }

    public void setOutlineWidth(float width) {
        outlineWidth = width;
    }

    public void setOutlineColor(NvsColor color) {
        outlineColor = color;
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    public void setShadowColor(NvsColor color) {
        shadowColor = color;
    }

    public void setShadowOffset(PointF offset) {
        shadowOffset = offset;
    }

    public void setShadowFeather(float feather) {
        shadowFeather = feather;
    }

    public void setLetterSpacing(float spacing) {
        letterSpacing = spacing;
    }

    public void setLetterSpacingType(int type) {
        letterSpacingType = type;
    }

    public void setLineSpacing(float spacing) {
        lineSpacing = spacing;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        put("Caption ScaleX", (double) scaleX);
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        put("Caption ScaleY", (double) scaleY);
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
        put("Caption RotZ", (double) rotationZ);
    }

    public void setCaptionTranslation(PointF translation) {
        this.translation.set(translation);
        put("Caption TransX", (double) translation.x);
        put("Caption TransY", (double) translation.y);
    }

    public PointF getCaptionTranslation() {
        return new PointF(translation.x, translation.y);
    }

    /**
     * The four corners of the text box (top left, bottom left, bottom right, top right), in the
     * timeline's coordinates: a box of the longest line by the line count, scaled, rotated by
     * rotationZ degrees and moved by the translation.
     */
    public List<PointF> getBoundingRectangleVertices() {
        String[] lines = (text == null ? "" : text).split("\n", -1);
        int longest = 0;
        for (String line : lines) {
            longest = Math.max(longest, line.length());
        }
        float charWidth = fontSize + letterSpacing;
        float lineHeight = fontSize + lineSpacing;
        float width = verticalLayout ? lines.length * lineHeight : longest * charWidth;
        float height = verticalLayout ? longest * charWidth : lines.length * lineHeight;
        float halfW = width * scaleX / 2;
        float halfH = height * scaleY / 2;
        return boxVertices(halfW, halfH, rotationZ, translation);
    }

    /** Applies a bubble (caption context) package; an empty id removes it. */
    public boolean applyModularCaptionContext(String packageId) {
        contextPackageId = packageId == null ? "" : packageId;
        return true;
    }

    public boolean applyModularCaptionAnimation(String packageId) {
        animationPackageId = packageId == null ? "" : packageId;
        return true;
    }

    public String getModularCaptionAnimationPackageId() {
        return animationPackageId;
    }

    public boolean applyModularCaptionInAnimation(String packageId) {
        inAnimationPackageId = packageId == null ? "" : packageId;
        return true;
    }

    public String getModularCaptionInAnimationPackageId() {
        return inAnimationPackageId;
    }

    public boolean applyModularCaptionOutAnimation(String packageId) {
        outAnimationPackageId = packageId == null ? "" : packageId;
        return true;
    }

    public String getModularCaptionOutAnimationPackageId() {
        return outAnimationPackageId;
    }

    public void setModularCaptionAnimationPeroid(int periodMs) {
        animationPeriod = periodMs;
    }

    public int getModularCaptionAnimationPeroid() {
        return animationPeriod;
    }

    public void setModularCaptionInAnimationDuration(int durationMs) {
        inAnimationDuration = durationMs;
    }

    public int getModularCaptionInAnimationDuration() {
        return inAnimationDuration;
    }

    public void setModularCaptionOutAnimationDuration(int durationMs) {
        outAnimationDuration = durationMs;
    }

    public int getModularCaptionOutAnimationDuration() {
        return outAnimationDuration;
    }
}
