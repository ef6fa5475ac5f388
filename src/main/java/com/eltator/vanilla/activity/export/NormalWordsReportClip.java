/*
 * Records a caption clip's text style for reporting: colors as hex strings, stroke, shadow and
 * background settings, font flags, alignment, spacing, and whether a bubble or any animation is
 * attached. convertClip first fills the inherited common fields through ReportClip, then
 * overwrites the style fields only when the clip is a Caption. For any other clip the constructor
 * defaults stay in place. The String setters throw on null through Kotlin's null-check intrinsic.
 */
package com.eltator.vanilla.activity.export;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;

import app.core.VideoUtils;

import kotlin.jvm.internal.Intrinsics;

public final class NormalWordsReportClip extends WordReportClip {

    private boolean bold;

    private boolean strokeEnable;

    private boolean shadowEnable;

    private boolean backgroundEnable;

    private boolean italic;

    private boolean verticalDirection;

    /**
     * True only when the caption has an animation object that reports at least one of an in, out
     * or loop animation.
     */
    private boolean captionAnim;

    /**
     * True whenever a bubble object is present, whatever its content.
     */
    private boolean captionBubble;

    private float lineSpacing;

    private float letterSpacing;

    private int alignType;
    public static void getAlignType$annotations() {
    }


    /**
     * Copied straight from the caption's stroke width. It is reported even when strokeEnable is
     * false.
     */
    private int strokeWidth;
    private boolean shadowFeather;
    /**
     * Each color field holds the formatHex form of the caption's color, or the empty string on a
     * new instance.
     */
    private String backgroundColor;
    private String textColor;
    private String strokeColor;
    private String shadowColor;

    public final int getAlignType() {
        return this.alignType;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final boolean getBackgroundEnable() {
        return this.backgroundEnable;
    }

    public final boolean getBold() {
        return this.bold;
    }

    public final boolean getCaptionAnim() {
        return this.captionAnim;
    }

    public final boolean getCaptionBubble() {
        return this.captionBubble;
    }

    public final boolean getItalic() {
        return this.italic;
    }

    public final float getLetterSpacing() {
        return this.letterSpacing;
    }

    public final float getLineSpacing() {
        return this.lineSpacing;
    }

    public final String getShadowColor() {
        return this.shadowColor;
    }

    public final boolean getShadowEnable() {
        return this.shadowEnable;
    }

    public final boolean getShadowFeather() {
        return this.shadowFeather;
    }

    public final String getStrokeColor() {
        return this.strokeColor;
    }

    public final boolean getStrokeEnable() {
        return this.strokeEnable;
    }

    public final int getStrokeWidth() {
        return this.strokeWidth;
    }

    public final String getTextColor() {
        return this.textColor;
    }

    public final boolean getVerticalDirection() {
        return this.verticalDirection;
    }

    public final void setAlignType(int alignType) {
        this.alignType = alignType;
    }

    public final void setBackgroundColor(String backgroundColor) {
        Intrinsics.checkNotNullParameter(backgroundColor, "<set-?>");
        this.backgroundColor = backgroundColor;
    }

    public final void setBackgroundEnable(boolean backgroundEnable) {
        this.backgroundEnable = backgroundEnable;
    }

    public final void setBold(boolean bold) {
        this.bold = bold;
    }

    public final void setCaptionAnim(boolean captionAnim) {
        this.captionAnim = captionAnim;
    }

    public final void setCaptionBubble(boolean captionBubble) {
        this.captionBubble = captionBubble;
    }

    public final void setItalic(boolean italic) {
        this.italic = italic;
    }

    public final void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public final void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public final void setShadowColor(String shadowColor) {
        Intrinsics.checkNotNullParameter(shadowColor, "<set-?>");
        this.shadowColor = shadowColor;
    }

    public final void setShadowEnable(boolean shadowEnable) {
        this.shadowEnable = shadowEnable;
    }

    public final void setShadowFeather(boolean shadowFeather) {
        this.shadowFeather = shadowFeather;
    }

    public final void setStrokeColor(String strokeColor) {
        Intrinsics.checkNotNullParameter(strokeColor, "<set-?>");
        this.strokeColor = strokeColor;
    }

    public final void setStrokeEnable(boolean strokeEnable) {
        this.strokeEnable = strokeEnable;
    }

    public final void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public final void setTextColor(String textColor) {
        Intrinsics.checkNotNullParameter(textColor, "<set-?>");
        this.textColor = textColor;
    }

    public final void setVerticalDirection(boolean verticalDirection) {
        this.verticalDirection = verticalDirection;
    }

    /**
     * These defaults are what a report shows when convertClip is given a non-Caption clip: all
     * four color strings are empty, bold is true, alignType is 1 and letterSpacing is 100. Every
     * other field keeps its Java zero value.
     */
    public NormalWordsReportClip() {
        String str;
        str = "";
        this.strokeColor = str;
        this.shadowColor = str;
        this.backgroundColor = str;
        this.bold = true;
        this.alignType = 1;
        this.letterSpacing = 100.0f;
        this.textColor = str;
    }

    @Override
    public void convertClip(Clip clip) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        super.convertClip(clip);
        // Non-caption clips stop here with only the common fields set.
        if(! (clip instanceof Caption))
            return;

        Caption caption = (Caption) clip;
        // A null text color is passed to formatHex as -1. The stroke, shadow and background colors
        // below are passed as returned, with no null fallback.
        this.textColor = VideoUtils.formatHex(caption.getTextColor() == null ? -1:(caption.getTextColor().intValue()));
        this.strokeEnable = caption.isStrokeEnable();
        this.strokeColor = VideoUtils.formatHex(caption.getStrokeColor());
        this.strokeWidth = caption.getStrokeWidth();
        this.shadowEnable = caption.isShadow();
        this.shadowFeather = caption.isShadowFeather();
        this.shadowColor = VideoUtils.formatHex(caption.getShadowColor());
        this.backgroundEnable = caption.isBackgroundEnable();
        this.backgroundColor = VideoUtils.formatHex(caption.getBackgroundColor());
        this.bold = caption.isBold();
        this.italic = caption.isItalic();
        this.alignType = caption.getAlignType();
        this.verticalDirection = caption.isVertical();
        this.letterSpacing = caption.getLetterSpacing();
        this.lineSpacing = caption.getLineSpacing();
        // Only the bubble's presence is recorded, not its style.
        this.captionBubble = caption.getCaptionBubble() != null;
        boolean hasAnim;
        // The short-circuit null check guards the three hasXxxAnim calls. For example, an
        // animation object with only a loop animation gives true, and a null animation object
        // gives false.
        if (caption.getCaptionAnim() != null && (caption.getCaptionAnim().hasInAnim()
                || caption.getCaptionAnim().hasOutAnim() || caption.getCaptionAnim().hasLoopAnim())) {
            hasAnim = true;
        } else {
            hasAnim = false;
        }
        this.captionAnim = hasAnim;
    }
}
