/*
 * Tab for the favourites pager, showing an avatar, a title and an arrow inflated from a layout.
 * bindData fills the title, loads the icon with Glide as a circle (or hides the avatar when there
 * is no URL), turns the arrow up or down, and stores switchEnable. onSelected and onDeselected
 * track isTabSelected and change the title colour. The arrow is shown only when switchEnable and
 * isTabSelected are both true. bindData and onSelected each check both flags, so the arrow ends
 * the same whichever is called first.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.tabitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.CustomTabView;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel.StickerFavoritePagerModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import kotlin.text.StringsKt;

/**
 * 收藏的Tab 单独处理 除了正常Tab切换效果之外 还需要处理以下几个方面
 * 1. 右侧箭头的样式
 */
public class FavoriteTabView extends CustomTabView {

    private final ImageView viewAvatar;
    private final TextView viewName;
    private final ImageView viewArrow;

    public FavoriteTabView(Context context) {
        this(context, null);
    }

    public FavoriteTabView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FavoriteTabView(Context context, AttributeSet attributeSet, int styleAttr) {
        super(context, attributeSet, styleAttr);
        // Passing this as the root attaches the inflated children directly to this tab.
        inflate(context, 2131493319, this);
        viewAvatar = findViewById(2131297794); // R.id.view_avatar
        viewName = findViewById(2131297810); // R.id.view_name
        viewArrow = findViewById(2131297791); // R.id.view_arrow

        // The arrow image is set once here; bindData only rotates or hides it.
        viewArrow.setImageResource(2131231003);
    }

    /**
     * 右侧箭头只在可切换（switchEnable）且Tab选中时显示
     */
    public void bindData(StickerFavoritePagerModel pagerInfoDataSticker) {
        viewName.setText(pagerInfoDataSticker.menuTitle());

        String iconUrl = pagerInfoDataSticker.menuIconUrl();
        // Blank means empty or whitespace only; GONE also frees the avatar's space in the layout.
        if (iconUrl == null || StringsKt.isBlank(iconUrl)) {
            viewAvatar.setVisibility(View.GONE);
        } else {
            viewAvatar.setVisibility(View.VISIBLE);
            // The placeholder shows until the image loads. Glide.with(getContext()) ties the
            // request to that context.
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                    .load(pagerInfoDataSticker.menuIconUrl())
                    .placeholder(2131231485);
            // The shared circle-crop options, built once by Glide and reused by every bind.
            requestBuilder.apply(RequestOptions.circleCropTransform()).into(viewAvatar);
        }
        // 加载时箭头的状态
        if (pagerInfoDataSticker.isArrowUp()) {
            // When isArrowUp is true the drawable keeps its own direction; otherwise a 180 degree
            // turn flips it.
            viewArrow.setRotation(0f);
        } else {
            viewArrow.setRotation(180f);
        }
        // Stored so a later onSelected can still show the arrow.
        switchEnable = pagerInfoDataSticker.isSwitchEnable();
        viewArrow.setVisibility(switchEnable && isTabSelected ? VISIBLE : GONE);
    }

    /**
     * 这两个属性只用来控制箭头的显示
     */
    private boolean switchEnable;
    /**
     * Changed only by onSelected and onDeselected; it starts false, so the arrow stays hidden
     * after bindData until the tab is selected.
     */
    private boolean isTabSelected;

    @Override
    public void onEnter(int position, int layoutCount, float enterPercent, boolean isLeftToRight) {
        super.onEnter(position, layoutCount, enterPercent, isLeftToRight);
    }

    @Override
    public void onLeave(int position, int layoutCount, float leavePercent, boolean isLeftToRight) {
        super.onLeave(position, layoutCount, leavePercent, isLeftToRight);
    }

    @Override
    public void onSelected(int position, int layoutCount) {
        super.onSelected(position, layoutCount);
        viewName.setTextColor(ResourcesCompat.getColor(getResources(), 2131099697, getContext().getTheme()));
        isTabSelected = true;
        // isTabSelected was just set, so this depends only on switchEnable; when that is false,
        // visibility is left unchanged.
        if (switchEnable && isTabSelected) {
            viewArrow.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDeselected(int position, int layoutCount) {
        super.onDeselected(position, layoutCount);
        isTabSelected = false;
        // The ARGB value is black with alpha 0x66, about 40 percent opacity.
        viewName.setTextColor(Color.parseColor("#66000000"));
        // Hidden whatever switchEnable is, since the arrow belongs only to the selected tab.
        viewArrow.setVisibility(View.GONE);
    }

    public final TextView getViewName() {
        return this.viewName;
    }

    public final ImageView getViewArrow() {
        return this.viewArrow;
    }

    public final ImageView getViewAvatar() {
        return this.viewAvatar;
    }
}
