/*
 * Describes a text clip: font, content, colours, shadow, stroke, spacing, position, animation and
 * key frames. Unlike the other clips it does not extend MKNBaseClip, so it has no fields of its
 * own for the MIME type, remote URL or type. Those IMKNResource methods, the path and file methods
 * and the clip id all go straight to the interface defaults. Only the code is stored here, as an
 * alias of fontCode, and the key-frame map is held directly.
 */
package com.eltator.vanilla.template.mkn.model.clip;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.MKNDimension;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimationParam;
import com.eltator.vanilla.template.mkn.model.param.MKNPosParam;

import java.util.TreeMap;

/**
 * 文本信息
 */
public final class MKNTextClip implements IMKNKeyFrameProvide, IMKNResource {

    /**
     * Null until setDimension is called. No setter here derives the size from the text, font or
     * spacing, so it changes only when the caller sets it.
     */
    private MKNDimension dimension;

    private String fontCode;

    private String textContent;

    private int alignType;

    private boolean bold;

    private String textColor;

    /**
     * Boxed and preset to 1, so a new clip has a shadow type. setShadowType(null) is still
     * accepted, and a caller unboxing that value into an int then gets a NullPointerException.
     */
    private Integer shadowType = 1;

    private String shadowColor;

    private float shadowOffsetX;

    private float shadowOffsetY;

    private String strokeColor;

    private int strokeWidth;

    /**
     * The TreeMap keeps frames in String-key order, and the getter hands out this same instance.
     */
    private TreeMap<String, MKNKeyFrame> keyFrames;

    private boolean italic;

    /**
     * Boxed and null until set, unlike the primitive letterSpacing and lineSpacing, which start at
     * 0.0. Callers can therefore tell an unset value from zero, but they must check for null
     * before unboxing.
     */
    private Float letterPercent;

    private float lineSpacing;

    private String backgroundColor;

    private MKNPosParam posParam;

    private String combinationCode;

    private MKNAnimationParam animationParam;

    private float letterSpacing;

    private boolean verticalDirection;

    private String bubbleCode;

    /**
     * A plain string kept beside animationParam; the two are separate fields, and setting one
     * leaves the other as it was.
     */
    private String animateType;

    public final MKNDimension getDimension() {
        return this.dimension;
    }

    public final void setDimension(MKNDimension dimension) {
        this.dimension = dimension;
    }

    public final String getFontCode() {
        return this.fontCode;
    }

    public final void setFontCode(String fontCode) {
        this.fontCode = fontCode;
    }

    public final String getTextContent() {
        return this.textContent;
    }

    public final void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public final int getAlignType() {
        return this.alignType;
    }

    public final void setAlignType(int alignType) {
        this.alignType = alignType;
    }

    public final boolean getBold() {
        return this.bold;
    }

    public final void setBold(boolean bold) {
        this.bold = bold;
    }

    public final String getTextColor() {
        return this.textColor;
    }

    public final void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public final Integer getShadowType() {
        return this.shadowType;
    }

    public final void setShadowType(Integer shadowType) {
        this.shadowType = shadowType;
    }

    public final String getShadowColor() {
        return this.shadowColor;
    }

    public final void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public final float getShadowOffsetX() {
        return this.shadowOffsetX;
    }

    public final void setShadowOffsetX(float shadowOffsetX) {
        this.shadowOffsetX = shadowOffsetX;
    }

    public final float getShadowOffsetY() {
        return this.shadowOffsetY;
    }

    public final void setShadowOffsetY(float shadowOffsetY) {
        this.shadowOffsetY = shadowOffsetY;
    }

    public final String getStrokeColor() {
        return this.strokeColor;
    }

    public final void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public final int getStrokeWidth() {
        return this.strokeWidth;
    }

    public final void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public final boolean getItalic() {
        return this.italic;
    }

    public final void setItalic(boolean italic) {
        this.italic = italic;
    }

    public final Float getLetterPercent() {
        return this.letterPercent;
    }

    public final void setLetterPercent(Float letterPercent) {
        this.letterPercent = letterPercent;
    }

    public final float getLineSpacing() {
        return this.lineSpacing;
    }

    public final void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final MKNPosParam getPosParam() {
        return this.posParam;
    }

    public final void setPosParam(MKNPosParam posParam) {
        this.posParam = posParam;
    }

    public final String getCombinationCode() {
        return this.combinationCode;
    }

    public final void setCombinationCode(String combinationCode) {
        this.combinationCode = combinationCode;
    }

    public final MKNAnimationParam getAnimationParam() {
        return this.animationParam;
    }

    public final void setAnimationParam(MKNAnimationParam animationParam) {
        this.animationParam = animationParam;
    }

    public final float getLetterSpacing() {
        return this.letterSpacing;
    }

    public final void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public final boolean getVerticalDirection() {
        return this.verticalDirection;
    }

    public final void setVerticalDirection(boolean verticalDirection) {
        this.verticalDirection = verticalDirection;
    }

    public final void setBubbleCode(String bubbleCode) {
        this.bubbleCode = bubbleCode;
    }

    public final void setAnimateType(String animateType) {
        this.animateType = animateType;
    }

    public final String getAnimateType() {
        return this.animateType;
    }

    public final String getBubbleCode() {
        return this.bubbleCode;
    }

    /**
     * Reads fontCode, so setCode and setFontCode overwrite each other; the text clip has no
     * separate resource code.
     */
    @Override
    public String getCode() {
        return this.fontCode;
    }

    @Override
    public void setCode(String fontCode) {
        this.fontCode = fontCode;
    }

    /**
     * Passes through to the interface default. The class holds no path fields, so what these path
     * and file methods return depends entirely on IMKNResource.
     */
    @Override
    public String getUploadFilePath() {
        return IMKNResource.super.getUploadFilePath();
    }

    @Override
    public String getDownloadParent() {
        return IMKNResource.super.getDownloadParent();
    }

    @Override
    public String getZipSuffix() {
        return IMKNResource.super.getZipSuffix();
    }

    /**
     * There is no id field here, so the clip id is whatever the interface default yields for this
     * object.
     */
    @Override
    public String getClipId() {
        return IMKNResource.super.getClipId();
    }

    /**
     * Setting a file path here changes no field of this class, so whether getLocalMaterialFile or
     * getLocalCompressMaterialFile later returns it rests on the interface defaults.
     */
    @Override
    public void setLocalCompressMaterialFile(String filePath) {
        IMKNResource.super.setLocalCompressMaterialFile(filePath);
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.super.getLocalCompressMaterialFile();
    }

    @Override
    public void setLocalMaterialFile(String filePath) {
        IMKNResource.super.setLocalMaterialFile(filePath);
    }

    @Override
    public String getLocalMaterialFile() {
        return IMKNResource.super.getLocalMaterialFile();
    }

    /**
     * The class has no MIME type field, so setMIMEType and getMIMEType work only through the
     * interface defaults, unlike the base-clip subclasses that store the value.
     */
    @Override
    public String getMIMEType() {
        return IMKNResource.super.getMIMEType();
    }

    /**
     * The same holds for the type: no value is stored here, and neither the base clip's starting
     * -1 nor the sticker's fixed 1 applies.
     */
    @Override
    public int getMknBizType() {
        return IMKNResource.super.getMknBizType();
    }

    /**
     * The remote URL likewise exists only through the interface default.
     */
    @Override
    public String getOssUrl() {
        return IMKNResource.super.getOssUrl();
    }

    @Override
    public void setMIMEType(String mimeType) {
        IMKNResource.super.setMIMEType(mimeType);
    }

    @Override
    public void setMknBizType(int mknType) {
        IMKNResource.super.setMknBizType(mknType);
    }

    @Override
    public void setOssUrl(String ossUrl) {
        IMKNResource.super.setOssUrl(ossUrl);
    }

    /**
     * Returns the stored map itself, so a caller adding frames changes this clip directly.
     */
    @Override
    public TreeMap<String, MKNKeyFrame> getKeyFrames() {
        return this.keyFrames;
    }

    @Override
    public void setKeyFrames(TreeMap<String, MKNKeyFrame> keyFrames) {
        this.keyFrames = keyFrames;
    }
}
