/*
 * Adds nothing to ItemSelector. It gives sticker code its own type, and @Keep keeps it through
 * shrinking.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.selector;

import androidx.annotation.Keep;

import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;

import app.selector.ItemSelector;


@Keep
public final class StickerItemSelector extends ItemSelector {
}
