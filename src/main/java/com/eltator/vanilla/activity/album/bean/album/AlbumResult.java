/*
 * Wraps one chosen album item, with an optional compressed-file path, and converts it into the
 * editor's attach items for video, audio, sticker or effect tracks. Each converter checks the
 * wrapped item's concrete type and returns null when it does not match, so a caller can try all
 * four and keep the non-null one. Both constructors unwrap the item through getFinalAlbumItem
 * before storing it. Results also sort so that items with a title name come last, followed by
 * those with an info code.
 */
package com.eltator.vanilla.activity.album.bean.album;

import android.text.TextUtils;

import com.eltator.library.video.album.bean.TemplateAlbumVideo;
import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.StickerAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.attachitem.VideoFxAttachItem;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumEffect;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumSticker;

import app.core.VideoUtils;
import app.video.timeline.build.TimelineBuilder;

import java.io.Serializable;

public class AlbumResult implements Serializable,
        VideoAttachItem.Creator, AudioAttachItem.Creator,
        StickerAttachItem.Creator, VideoFxAttachItem.Creator,
        Comparable<AlbumResult> {

    private IAlbumItem item;

    private String compressPath;

    public AlbumResult(IAlbumItem item) {
        // 根有可能是 视频模板
        if (item != null) {
            // A null item leaves the field null, and every converter then returns null because
            // each instanceof check fails.
            this.item = item.getFinalAlbumItem();
        }
    }

    public AlbumResult(IAlbumItem item, String compressPath) {
        // 根有可能是 视频模板
        if (item != null) {
            this.item = item.getFinalAlbumItem();
        }
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public IAlbumItem getItem() {
        return item;
    }

    public void setItem(IAlbumItem item) {
        this.item = item;
    }

    @Override
    public AudioAttachItem toAudioAttachItem() {
        if(!(item instanceof AlbumAudio)) {
            return null;
        }
        AlbumAudio audio = (AlbumAudio)item;
        // Audio is passed as music using the item's path and name; its duration is not passed.
        return IAttachItem.asAudio().
                asMusic(audio.getPath(), audio.getName()).create();
    }

    @Override
    public StickerAttachItem toStickerAttachItem() {
        if (!(item instanceof AlbumSticker)) {
            return null;
        }
        AlbumSticker sticker = (AlbumSticker) item;
        // 组件化的
        if (sticker.getUuidLicPath() != null && !TextUtils.isEmpty(sticker.getUuidLicPath())) {
            return IAttachItem.asSticker()
                    .asItem(  // 组件化了 内部获取地址
                            null,
                            0f, 0f,
                            sticker.getUuid(),
                            sticker.getUuidResPath(),
                            sticker.getUuidLicPath(),
                            sticker.getCover(),
                            null, sticker.getDuration()*1000L)
                    .create();
        }
        return IAttachItem.asSticker().asItem(
                sticker.getPath(),
                0f, 0f, null, null, null,
                sticker.getCover(), null, sticker.getDuration()*1000L)
                .create();
    }

    @Override
    public VideoAttachItem toVideoAttachItem() {
        if (!(item instanceof AlbumVideo || item instanceof  AlbumImage)) {
            return null;
        }

        // 视频，有可能来自模板 MKN 类型Item
        VideoAttachItem videoAttachItem = IAttachItem.asVideo(item instanceof AlbumVideo)
                .asItem(item.getPath(), this.compressPath)
                .create();

        // Looks up the size for the built item's path; the high-definition flag is set only when a
        // result comes back and its first two values pass VideoUtils.isRatioValid.
        int[] props = TimelineBuilder.getVideoSizeOnMain(videoAttachItem.getPath());
        if(props != null && VideoUtils.isRatioValid(props[0], props[1])) {
            videoAttachItem.setUHDVideoSrc(true);
        }

        // The template draft id and template id are copied when the item is a TemplateAlbumVideo.
        if (item instanceof TemplateAlbumVideo) {
            TemplateAlbumVideo templateAlbumVideo = (TemplateAlbumVideo) item;
            videoAttachItem.setTemplateDraftId(templateAlbumVideo.getDraftId());
            videoAttachItem.setTemplateId(templateAlbumVideo.getTemplateId());
        }

        // Mask settings are copied for both images and videos.
        videoAttachItem.setMaskMaterialPath(this.item.getMaskMaterialPath());
        videoAttachItem.setMaskMaterial(this.item.isMaskMaterial());
        if(item instanceof AlbumVideo) {
            AlbumVideo albumVideo = (AlbumVideo)item;
            boolean isTemplate = ((AlbumVideo) item).isTemplate();
            videoAttachItem.setTemplate(isTemplate);
            // The pro flag, template name and the two mkn paths are copied only for template
            // videos, while non-template videos still get setTemplate(false).
            if (isTemplate) {
                videoAttachItem.setProTemplate(albumVideo.isProTemplate());
                videoAttachItem.setTemplateName(albumVideo.getTemplateName());
                videoAttachItem.setMknPath(albumVideo.getMknPath());
                videoAttachItem.setMknAttachedPath(albumVideo.getMknAttachedPath());
            }
        }

        return videoAttachItem;
    }

    @Override
    public VideoFxAttachItem toVideoFxAttachItem() {
        if (!(item instanceof AlbumEffect)) {
            return null;
        }

        AlbumEffect effect = (AlbumEffect) item;
        // The effect is built from its uuid, resource and license paths and its name, with no file
        // path; its duration is scaled by 1000, as for stickers.
        return IAttachItem.asVideoFx()
                .asItem(null, effect.getUuid(), effect.getUuidResPath(),
                        effect.getUuidLicPath(), effect.getName(), null,
                        effect.getDuration()*1000L)
                .create();
    }

    @Override
    public int compareTo(AlbumResult o) {
        // Both results must hold a non-null item, because their title names and info codes are
        // read directly.
        IAlbumItem mine = this.item;
        IAlbumItem other = o.item;
        // When both have a title the result is 0; when only this one has a title the result is 1,
        // so it sorts later. Info codes are compared the same way, and only when neither side has
        // a title.
        if(!TextUtils.isEmpty(mine.getTitleName()) && !TextUtils.isEmpty(other.getTitleName())) {
            return 0;
        }

        if(!TextUtils.isEmpty(mine.getTitleName())) {
            return 1;
        }

        if(!TextUtils.isEmpty(other.getTitleName())) {
            return -1;
        }

        if(!TextUtils.isEmpty(mine.getInfoCode()) && !TextUtils.isEmpty(other.getInfoCode())) {
            return 0;
        }

        if(!TextUtils.isEmpty(mine.getInfoCode())) {
            return 1;
        }

        if(!TextUtils.isEmpty(other.getInfoCode())) {
            return -1;
        }

        // No title and no info code on either side counts as equal.
        return 0;
    }
}
