/*
 * A FrameLayout that meets the IPagerTitleView contract for a MagicIndicator navigator but does
 * nothing in any selection or scroll callback. Its look therefore never changes when the tab is
 * selected, deselected or swiped past.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CustomTabView extends FrameLayout implements IPagerTitleView {
    public CustomTabView(Context context) {
        this(context, null);
    }

    public CustomTabView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The two shorter constructors both end here, passing null attributes and a default style of
     * 0.
     */
    public CustomTabView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onSelected(int index, int count) {
    }

    @Override
    public void onDeselected(int index, int count) {
    }

    @Override
    public void onEnter(int index, int count, float percentage, boolean isEnter) {
    }

    @Override
    public void onLeave(int index, int count, float percentage, boolean isLeave) {
    }
}
