package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.AbsSwitcherAdapter;

import app.core.VideoUtils;
import app.sticker.layer.StickerPagerInfo;

/**
 * The favorites page of a material pager (stickers, effects, sounds, music): its tab and the
 * switcher between the page's lists.
 */
public class StickerFavoritePagerModel implements StickerPagerInfo<AbsSwitcherAdapter> {
    private final AbsSwitcherAdapter switcher;

    public StickerFavoritePagerModel(AbsSwitcherAdapter switcher) {
        this.switcher = switcher;
    }

    @Override
    public String menuTitle() {
        return VideoUtils.getString(R.string.favorites);
    }

    /** The favorites tab shows no icon. */
    public String menuIconUrl() {
        return null;
    }

    /** The arrow points up while a package page is open. */
    public boolean isArrowUp() {
        return switcher.isPageMode();
    }

    /** The favorites tab can always switch between its lists. */
    public boolean isSwitchEnable() {
        return true;
    }

    @Override
    public AbsSwitcherAdapter getPagerInfo() {
        return switcher;
    }
}
