/*
 * Describes a segmentation result as a resource: a result code, an optional chroma setting, extra
 * string parameters, a deburred flag, a segment type and the local and remote locations of its
 * material. The interface's code, local-file and remote-URL accessors share storage with the
 * class's own getters and setters. The MIME type and business type getters return constants, and
 * the remaining resource methods fall back to interface defaults.
 */
package com.eltator.vanilla.template.mkn.model.param;

import com.eltator.vanilla.template.mkn.model.IMKNResource;


import java.io.Serializable;
import java.util.Map;

public final class MKNSegmentParam implements Serializable, IMKNResource {
    private MKNChromaParam chromaParam;
    /**
     * Stored and returned as the same Map reference, so changes a caller makes to the map after
     * setting it are visible through getExtraParam.
     */
    private Map<String, String> extraParam;
    private boolean isDeburred;
    private String localMaterialPath;
    private String maskResultCode;
    private String mimeType;
    /**
     * Transient, with an initializer of -1. A fresh object reads -1, but after Java
     * deserialization it reads 0, because field initializers of a Serializable class are not
     * rerun. setMknBizType and setMknType both write it.
     */
    private transient int mknType = -1;
    /**
     * Also transient, so the remote URL is lost on Java serialization. getOssUrl/setOssUrl and
     * getOssResUrl/setOssResUrl share it.
     */
    private transient String ossResUrl;
    private Integer segType;

    @Override
    public String getClipId() {
        return IMKNResource.super.getClipId();
    }

    @Override
    public String getDownloadParent() {
        return IMKNResource.super.getDownloadParent();
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.super.getLocalCompressMaterialFile();
    }

    @Override
    public String getUploadFilePath() {
        return IMKNResource.super.getUploadFilePath();
    }

    @Override
    public String getZipSuffix() {
        return IMKNResource.super.getZipSuffix();
    }

    @Override
    public void setLocalCompressMaterialFile(String path) {
        IMKNResource.super.setLocalCompressMaterialFile(path);
    }

    @Override
    public void setMIMEType(String mimeType) {
        IMKNResource.super.setMIMEType(mimeType);
    }

    public final MKNChromaParam getChromaParam() {
        return this.chromaParam;
    }

    @Override
    public String getCode() {
        return this.maskResultCode;
    }

    public final Map<String, String> getExtraParam() {
        return this.extraParam;
    }

    /**
     * Backed by localMaterialPath, the same field used by getLocalMaterialPath and by both
     * local-path setters.
     */
    @Override
    public String getLocalMaterialFile() {
        return this.localMaterialPath;
    }

    public final String getLocalMaterialPath() {
        return this.localMaterialPath;
    }

    /**
     * Returns a fixed string. The serialized mimeType field is reached only through getMimeType
     * and setMimeType; setMIMEType above forwards to the interface default and does not write it.
     */
    @Override
    public String getMIMEType() {
        return "video/mp4";
    }

    public final String getMaskResultCode() {
        return this.maskResultCode;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    /**
     * Returns the constant 10 whatever is stored; the value passed to setMknBizType can only be
     * read back through getMknType.
     */
    @Override
    public int getMknBizType() {
        return 10;
    }

    public final int getMknType() {
        return this.mknType;
    }

    public final String getOssResUrl() {
        return this.ossResUrl;
    }

    @Override
    public String getOssUrl() {
        return this.ossResUrl;
    }

    public final Integer getSegType() {
        return this.segType;
    }

    public final boolean isDeburred() {
        return this.isDeburred;
    }

    public final void setChromaParam(MKNChromaParam chromaParam) {
        this.chromaParam = chromaParam;
    }

    @Override
    public void setCode(String maskResultCode) {
        this.maskResultCode = maskResultCode;
    }

    public final void setDeburred(boolean isDeburred) {
        this.isDeburred = isDeburred;
    }

    public final void setExtraParam(Map<String, String> extraParam) {
        this.extraParam = extraParam;
    }

    @Override
    public void setLocalMaterialFile(String filePath) {
        this.localMaterialPath = filePath;
    }

    public final void setLocalMaterialPath(String localMaterialPath) {
        this.localMaterialPath = localMaterialPath;
    }

    public final void setMaskResultCode(String maskResultCode) {
        this.maskResultCode = maskResultCode;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public void setMknBizType(int mknType) {
        this.mknType = mknType;
    }

    public final void setMknType(int mknType) {
        this.mknType = mknType;
    }

    public final void setOssResUrl(String ossResUrl) {
        this.ossResUrl = ossResUrl;
    }

    public final void setSegType(Integer segType) {
        this.segType = segType;
    }

    @Override
    public void setOssUrl(String ossResUrl) {
        this.ossResUrl = ossResUrl;
    }
}
