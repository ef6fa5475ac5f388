/*
 * A sticker clip holding its code, position, size, thumbnail references and key frames, layered on
 * the base clip's resource fields. The code is stored once, in stickerCode, and is reached through
 * both the code accessors and the sticker-code accessors. Its business type is fixed rather than
 * read from the base field.
 */
package com.eltator.vanilla.template.mkn.model.clip;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.MKNDimension;
import com.eltator.vanilla.template.mkn.model.base.MKNBaseClip;
import com.eltator.vanilla.template.mkn.model.param.MKNPosParam;

import java.util.TreeMap;

/**
 * 描述: 贴纸
 */
public final class MKNStickerClip extends MKNBaseClip implements IMKNResource, IMKNKeyFrameProvide {

    private String stickerCode;

    private MKNPosParam posParam;

    private MKNDimension dimension;

    private String thumbUrl;

    private String thumbnailSourceCode;

    /**
     * Sorted by String key, so "10" comes before "9". The map is null until setKeyFrames is
     * called.
     */
    private TreeMap<String, MKNKeyFrame> keyFrames;

    @Override
    public int getMknBizType() {
        return 1;
    }

    @Override
    public String getCode() {
        return this.stickerCode;
    }

    @Override
    public void setCode(String stickerCode) {
        this.stickerCode = stickerCode;
    }

    public final String getStickerCode() {
        return this.stickerCode;
    }

    public final void setStickerCode(String stickerCode) {
        this.stickerCode = stickerCode;
    }

    public final MKNPosParam getPosParam() {
        return this.posParam;
    }

    public final void setPosParam(MKNPosParam posParam) {
        this.posParam = posParam;
    }

    public final MKNDimension getDimension() {
        return this.dimension;
    }

    public final void setDimension(MKNDimension dimension) {
        this.dimension = dimension;
    }

    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    public final void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public final String getThumbnailSourceCode() {
        return this.thumbnailSourceCode;
    }

    public final void setThumbnailSourceCode(String thumbnailSourceCode) {
        this.thumbnailSourceCode = thumbnailSourceCode;
    }

    @Override
    public TreeMap<String, MKNKeyFrame> getKeyFrames() {
        return this.keyFrames;
    }

    @Override
    public void setKeyFrames(TreeMap<String, MKNKeyFrame> keyFrames) {
        this.keyFrames = keyFrames;
    }
}
