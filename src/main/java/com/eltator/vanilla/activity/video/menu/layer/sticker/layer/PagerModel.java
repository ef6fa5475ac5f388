package com.eltator.vanilla.activity.video.menu.layer.sticker.layer;

import app.sticker.layer.StickerPagerInfo;

/**
 * A page of a material pager that has a tab title and a list presenter as its detail.
 */
public interface PagerModel<DETAIL> extends StickerPagerInfo<DETAIL> {
}
