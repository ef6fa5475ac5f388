/*
 * Pairs a PasterCategory with a detail object of any type. The tab title is read from the category
 * each time it is asked for, and getPagerInfo returns the detail exactly as it was given.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel;

import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterCategory;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.PagerModel;

/**
 * One sticker category page: the category names the tab, the presenter loads its list.
 */
public class StickerPagerModel<DETAIL> implements PagerModel<DETAIL> {
    /**
     * This is the single instance of the empty Companion holder; its private constructor keeps
     * others from being made.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public final PasterCategory category;
    private final DETAIL presenter;

    public StickerPagerModel(PasterCategory category, DETAIL presenter) {
        this.category = category;
        this.presenter = presenter;
    }

    @Override
    public String menuTitle() {
        return category.getName();
    }

    @Override
    public DETAIL getPagerInfo() {
        return presenter;
    }
}
