package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.selector;

import androidx.annotation.Keep;

import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;

import app.selector.ItemSelector;

import kotlin.Metadata;

@Keep
@Metadata
public final class StickerItemSelector extends ItemSelector<PasterMenuItem> {
}
