/*
 * Describes a video clip: its source code, transition, blend mode, position and texture position,
 * speed and volume, a set of effect parameters (filter, beauty, adjust, animation, segment, leg),
 * key frames and an overlay. It extends MKNBaseClip and stores the code in sourceCode. The local
 * original and compressed file paths live in its own transient fields, and its business type is
 * the base clip's stored type. The parameter objects are held by reference and are null until set.
 */
package com.eltator.vanilla.template.mkn.model.clip;

import com.eltator.vanilla.template.mkn.model.MKNDimension;
import com.eltator.vanilla.template.mkn.model.base.MKNBaseClip;
import com.eltator.vanilla.template.mkn.model.param.MKNAdjustParam;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimationParam;
import com.eltator.vanilla.template.mkn.model.param.MKNBeautyParam;
import com.eltator.vanilla.template.mkn.model.param.MKNFilterParam;
import com.eltator.vanilla.template.mkn.model.param.MKNPosParam;
import com.eltator.vanilla.template.mkn.model.param.MKNSegmentParam;
import com.eltator.vanilla.template.mkn.model.param.MKNTransitionParam;
import com.eltator.vanilla.template.mkn.model.param.VerticalZoomParam;

import java.util.TreeMap;

/**
 * 描述: 视频clip
 */
public final class MKNVideoClip extends MKNBaseClip implements IMKNKeyFrameProvide {
    /**
     * Also returned by getCode and written by setCode, so both accessor pairs share one value.
     */
    private String sourceCode; // 源资源code

    private MKNTransitionParam transitionParam; // 转场

    /**
     * A new clip starts with this blend mode; setBlendMode(null) replaces it with null rather than
     * restoring the default.
     */
    private String blendMode = "SRC_OVER"; // 混合模式

    /**
     * Separate from posParam: the two are independent objects, and setting one leaves the other
     * unchanged.
     */
    private MKNPosParam texPosParam;

    private VerticalZoomParam prettifyLegParam; // 美腿

    private float volume; // 音量

    /**
     * Starts at 1.0, unlike the audio clip, whose speed starts at 0.0.
     */
    private double constantSpeed = 1.0d; // 倍速

    private boolean speedToneModify = true;

    private String thumbnailSourceCode; // 缩略图

    private MKNDimension dimension; // 尺寸

    private MKNPosParam posParam; // 位置

    private MKNFilterParam filterParam; // 滤镜

    private MKNBeautyParam beautyParam; // 美颜美型

    private MKNAdjustParam adjustParam; // 调节

    private MKNAnimationParam animationParam; // 动画

    private MKNSegmentParam segmentParam;

    /**
     * setKeyFrames keeps the instance it is given, so later edits by whoever supplied that map
     * reach this clip.
     */
    private TreeMap<String, MKNKeyFrame> keyFrames; // 关键帧

    private MKNOverlay overlay; // 叠加

    /**
     * Both local paths are transient, so they are null after a Java serialization round trip.
     * Every non-transient parameter object must itself be Serializable, or writing the clip throws
     * NotSerializableException.
     */
    private transient String mLocalMaterialPath; // 视频原素材的路径

    private transient String mLocalCompressMaterialPath; // 视频压缩后素材的存储地址

    public final String getSourceCode() {
        return this.sourceCode;
    }

    public final void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public final MKNTransitionParam getTransitionParam() {
        return this.transitionParam;
    }

    public final String getBlendMode() {
        return this.blendMode;
    }

    public final void setBlendMode(String blendMode) {
        this.blendMode = blendMode;
    }

    public final void setTransitionParam(MKNTransitionParam transitionParam) {
        this.transitionParam = transitionParam;
    }

    public final MKNPosParam getTexPosParam() {
        return this.texPosParam;
    }

    public final void setTexPosParam(MKNPosParam texPosParam) {
        this.texPosParam = texPosParam;
    }

    public final VerticalZoomParam getPrettifyLegParam() {
        return this.prettifyLegParam;
    }

    public final void setPrettifyLegParam(VerticalZoomParam prettifyLegParam) {
        this.prettifyLegParam = prettifyLegParam;
    }

    public final float getVolume() {
        return this.volume;
    }

    /**
     * Stored without range checks, so any float, including a negative one, is kept as given.
     */
    public final void setVolume(float volume) {
        this.volume = volume;
    }

    public final double getConstantSpeed() {
        return this.constantSpeed;
    }

    /**
     * No check here: zero or negative speeds are stored as given.
     */
    public final void setConstantSpeed(double constantSpeed) {
        this.constantSpeed = constantSpeed;
    }

    public final boolean getSpeedToneModify() {
        return this.speedToneModify;
    }

    public final void setSpeedToneModify(boolean speedToneModify) {
        this.speedToneModify = speedToneModify;
    }

    public final String getThumbnailSourceCode() {
        return this.thumbnailSourceCode;
    }

    public final void setThumbnailSourceCode(String thumbnailSourceCode) {
        this.thumbnailSourceCode = thumbnailSourceCode;
    }

    public final MKNDimension getDimension() {
        return this.dimension;
    }

    public final void setDimension(MKNDimension dimension) {
        this.dimension = dimension;
    }

    public final MKNPosParam getPosParam() {
        return this.posParam;
    }

    public final void setPosParam(MKNPosParam posParam) {
        this.posParam = posParam;
    }

    public final MKNFilterParam getFilterParam() {
        return this.filterParam;
    }

    public final void setFilterParam(MKNFilterParam filterParam) {
        this.filterParam = filterParam;
    }

    public final MKNBeautyParam getBeautyParam() {
        return this.beautyParam;
    }

    public final void setBeautyParam(MKNBeautyParam beautyParam) {
        this.beautyParam = beautyParam;
    }

    public final MKNAdjustParam getAdjustParam() {
        return this.adjustParam;
    }

    public final void setAdjustParam(MKNAdjustParam adjustParam) {
        this.adjustParam = adjustParam;
    }

    public final MKNAnimationParam getAnimationParam() {
        return this.animationParam;
    }

    public final void setAnimationParam(MKNAnimationParam animationParam) {
        this.animationParam = animationParam;
    }

    public final MKNSegmentParam getSegmentParam() {
        return this.segmentParam;
    }

    public final void setSegmentParam(MKNSegmentParam segmentParam) {
        this.segmentParam = segmentParam;
    }

    @Override
    public TreeMap<String, MKNKeyFrame> getKeyFrames() {
        return this.keyFrames;
    }

    @Override
    public void setKeyFrames(TreeMap<String, MKNKeyFrame> keyFrames) {
        this.keyFrames = keyFrames;
    }

    @Override
    public String getCode() {
        return this.sourceCode;
    }

    @Override
    public void setCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    @Override
    public String getLocalMaterialFile() {
        return this.mLocalMaterialPath;
    }

    @Override
    public void setLocalMaterialFile(String filePath) {
        this.mLocalMaterialPath = filePath;
    }

    /**
     * Stores the compressed path beside the original path; the two setters are independent, so
     * setting one never clears the other.
     */
    @Override
    public void setLocalCompressMaterialFile(String mLocalCompressMaterialPath) {
        this.mLocalCompressMaterialPath = mLocalCompressMaterialPath;
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return this.mLocalCompressMaterialPath;
    }

    /**
     * Returns the base field through getMknType. That is -1 for a new clip, 0 after Java
     * deserialization, and otherwise whatever setMknType or setMknBizType last stored; the sticker
     * clip instead reports a fixed 1.
     */
    @Override
    public int getMknBizType() {
        return getMknType();
    }

    public final MKNOverlay getOverlay() {
        return this.overlay;
    }

    public final void setOverlay(MKNOverlay overlay) {
        this.overlay = overlay;
    }
}
