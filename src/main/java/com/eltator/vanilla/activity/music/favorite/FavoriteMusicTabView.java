/*
 * A favorites tab view that sets a 15sp name, the color_808080 color and a pull-down arrow when it
 * is built, and that switches the name between color_00a871 when selected and color_808080 when
 * deselected. The colors are resolved once in the constructor.
 */
package com.eltator.vanilla.activity.music.favorite;

import android.content.Context;
import android.util.AttributeSet;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel.StickerFavoritePagerModel;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.tabitem.FavoriteTabView;

import app.core.VideoUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FavoriteMusicTabView extends FavoriteTabView {

    private final int colorSelected;
    private final int colorUnselected;


    public FavoriteMusicTabView(Context context) {
        this(context, null, 2, null);
    }

    /**
     * Default-argument constructor form: when bit 2 of mask is set, attrs is replaced with null.
     * The one-argument constructor passes 2, so it always builds without attributes.
     */
    public FavoriteMusicTabView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public FavoriteMusicTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorSelected = VideoUtils.getColor(R.color.color_00a871);
        colorUnselected = VideoUtils.getColor(R.color.color_808080);

        getViewName().setTextSize(15F);
        getViewName().setTextColor(colorUnselected);
        getViewArrow().setImageResource(R.drawable.ic_arrow_pull_down);
    }

    @Override
    public void bindData(StickerFavoritePagerModel pagerInfoDataSticker) {
        super.bindData(pagerInfoDataSticker);
    }

    @Override
    public void onSelected(int pageIndex, int tabIndex) {
        super.onSelected(pageIndex, tabIndex);
        getViewName().setTextColor(colorSelected);
    }

    @Override
    public void onDeselected(int pageIndex, int tabIndex) {
        super.onDeselected(pageIndex, tabIndex);
        getViewName().setTextColor(colorUnselected);
    }

    public void _$_clearFindViewByIdCache() {
    }
}
