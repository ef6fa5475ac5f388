/*
 * Describes a resource behind a template clip: identifiers, remote address, MIME type, business
 * clip type and local file paths. Every method has a default. Getters return null, except
 * getMknBizType, which returns CLIP_TYPE_NONE (-1), and setters do nothing, so an implementer
 * overrides only the properties it actually stores.
 */
package com.eltator.vanilla.template.mkn.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.vanilla.template.mkn.MKNTemplate;
import com.eltator.vanilla.template.mkn.enmu.MIMEType;

/**
 * 类描述: MKN资源文件的基类
 */
public interface IMKNResource {
    /**
     * 业务自定id
     * */
    @Nullable
    default String getClipId() {
        return null;
    }

    /**
     * 业务来源id
     * */
    @Nullable
    default String getCode() {
        return null;
    }

    /**
     * Unless overridden, setters discard the value, so a get after a set still returns the
     * default.
     */
    default void setCode(@Nullable String code){
    }

    /**
     * 资源文件oss地址
     * */
    @Nullable
    default String getOssUrl() {
        return null;
    }

    default void setOssUrl(@Nullable String url) {
    }

    /**
     * 资源文件类型
     * */
    @Nullable
    default String getMIMEType() {
        return null;
    }

    /**
     * Only this parameter carries the MIMEType marker, meant for MIMETypeKt strings.
     */
    default void setMIMEType(@Nullable @MIMEType String mimeType) {
    }

    /**
     * 业务类型定义
     * clipType
     * @see MKNTemplate#CLIP_TYPE_NONE
     * @see MKNTemplate#CLIP_TYPE_MASTER
     * @see MKNTemplate#CLIP_TYPE_PIC_IN_PIC
     * @see MKNTemplate#CLIP_TYPE_CAPTION
     * @see MKNTemplate#CLIP_TYPE_STICKER
     * @see MKNTemplate#CLIP_TYPE_RECOGNIZE_CAPTION
     * @see MKNTemplate#CLIP_TYPE_EXTRACT_AUDIO
     * @see MKNTemplate#CLIP_TYPE_MUSIC
     * @see MKNTemplate#CLIP_TYPE_RECORD_AUDIO
     * @see MKNTemplate#CLIP_TYPE_MUSIC_EFFECT
     * @see MKNTemplate#CLIP_TYPE_VIDEO_FX
     * */
    default int getMknBizType() {
        return MKNTemplate.CLIP_TYPE_NONE;
    }

    default void setMknBizType(int mknBizType) {
    }

    /**
     * 源下载/压缩文件（zip）本地地址
     * */
    @Nullable
    default String getLocalMaterialFile() {
        return null;
    }

    default void setLocalMaterialFile(@NonNull String filePath) {
    }

    /**
     * 展开压缩文件之后的对象本地文件路径
     * */
    @Nullable
    default String getLocalCompressMaterialFile() {
        return null;
    }

    default void setLocalCompressMaterialFile(@Nullable String filePath) {
    }

    /**
     * 上传文件的服务器路径
     * */
    @Nullable
    default String getUploadFilePath() {
        // getUploadFilePath, getDownloadParent and getZipSuffix have no setters, so their values
        // can only come from an implementer's own override.
        return null;
    }

    /**
     * 下载下来的素材文件保存的父层目录
     * */
    @Nullable
    default String getDownloadParent() {
        return null;
    }

    /**
     * 压缩文件名后缀
     * */
    @Nullable
    default String getZipSuffix() {
        return null;
    }

}
