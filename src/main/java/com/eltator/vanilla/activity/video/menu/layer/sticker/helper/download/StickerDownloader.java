/*
 * Binds the generic downloader to PasterMenuItem items and keeps a typed StickerLayer, so callers
 * get the sticker layer without the base class's wildcard type.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.download;

import androidx.annotation.Keep;

import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;

import app.sticker.layer.StickerLayer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Keep
public final class StickerDownloader extends AbsLayerDownloader<PasterMenuItem> {
    private final StickerLayer layer;

    public StickerDownloader(@NotNull StickerLayer layer) {
        super(layer);
        // Runs after super(layer), which has already rejected null.
        Intrinsics.checkNotNullParameter(layer, "layer");
        this.layer = layer;
    }

    @NotNull
    public final StickerLayer getLayer() {
        return this.layer;
    }
}
