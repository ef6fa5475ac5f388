/*
 * Bundles the selector, reporter, applier and downloader that sticker pages share, so one instance
 * can be handed to every StickerListPresenter built for a category.
 */
package app.sticker.layer;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.applier.StickerApplier;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.download.StickerDownloader;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.selector.StickerItemSelector;

import sticker.report.StickerReporter;

import kotlin.jvm.internal.Intrinsics;

/**
 * 贴纸的上下文，用于共享Selector,报告事件,下载等通用功能
 */
public final class StickerLayerContext {
    /**
     * Unlike the other three fields, the selector is not final and can be replaced after
     * construction.
     */
    public StickerItemSelector selector;
    public final StickerReporter reporter;
    public final StickerApplier applier;
    public final StickerDownloader downloader;

    public StickerLayerContext(StickerItemSelector stickerItemSelector, StickerReporter stickerReporter, StickerApplier stickerApplier, StickerDownloader stickerDownloader){
        // All four collaborators are required; a null argument throws before any field is
        // assigned.
        Intrinsics.checkNotNullParameter(stickerItemSelector, "stickerSelector");
        Intrinsics.checkNotNullParameter(stickerReporter, "stickerReporter");
        Intrinsics.checkNotNullParameter(stickerApplier, "stickerApplier");
        Intrinsics.checkNotNullParameter(stickerDownloader, "stickerDownloader");
        this.selector = stickerItemSelector;
        this.reporter = stickerReporter;
        this.applier = stickerApplier;
        this.downloader = stickerDownloader;
    }
}
