/*
 * Receives the result of a text-bubble download for one caption. A zip result builds a
 * CaptionBubble from the file path, unzip directory, layout path and the bubble code, and installs
 * it on the caption. A failure is logged under the "createTextClip" tag with the code and the
 * error message, and plain-file results go to the interface default.
 */
package com.eltator.vanilla.template.adapter.data.mkn2record;

import com.eltator.library.video.bean.CaptionBubble;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;

import app.log.AppLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class BubbleDownloadCallback implements ITemplateDownload {
    private final Caption caption;
    private final String bubbleCode;

    public BubbleDownloadCallback(Caption caption, String bubbleCode) {
        this.caption = caption;
        this.bubbleCode = bubbleCode;
    }

    @Override
    public void normalFileCallback(@Nullable String filePath, int resType) {
        ITemplateDownload.super.normalFileCallback(filePath, resType);
    }

    @Override
    public void zipFileCallback(@NotNull String filePath, @NotNull String unZipPath, @NotNull String layoutPath) {
        // Each zip result replaces whatever bubble the caption currently holds.
        caption.setCaptionBubble(new CaptionBubble(filePath, unZipPath, layoutPath, bubbleCode));
    }

    @Override
    public void downloadFail(@Nullable Throwable e) {
        AppLog.error("createTextClip", new StringBuilder("文字气泡下载错误: ").append(bubbleCode).append(" \n ").append(e == null ? null : e.getMessage()).toString());
    }
}
