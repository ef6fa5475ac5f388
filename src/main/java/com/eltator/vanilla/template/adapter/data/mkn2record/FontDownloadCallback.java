/*
 * Receives the result of a font download for one caption. A plain-file result stores the
 * downloaded path and the text clip's font code on the caption's TTF settings. A failure is logged
 * with the font code and the error message, and zip results go to the interface default.
 */
package com.eltator.vanilla.template.adapter.data.mkn2record;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import com.eltator.vanilla.template.mkn.model.clip.MKNTextClip;

import app.log.AppLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class FontDownloadCallback implements ITemplateDownload {

    final private Caption caption;
    final private MKNTextClip clip;

    public FontDownloadCallback(Caption caption, MKNTextClip clip) {
        this.caption = caption;
        this.clip = clip;
    }

    @Override
    public void normalFileCallback(@Nullable String s, int i) {
        // Dereferences getCaptionTtf() directly, so the caption must already carry a TTF object; a
        // null path is stored as given.
        caption.getCaptionTtf().setTtfFilePath(s);
        caption.getCaptionTtf().setResourceId(clip.getFontCode());
    }

    @Override
    public void zipFileCallback(@NotNull String s, @NotNull String s1, @NotNull String s2) {
        ITemplateDownload.super.zipFileCallback(s, s1, s2);
    }

    @Override
    public void downloadFail(@Nullable Throwable throwable) {
        AppLog.error("createTextClip", new StringBuilder("字体下载错误: ").append(clip.getFontCode()).append(" \n ").append(throwable == null ? null : throwable.getMessage()).toString());
    }

}
