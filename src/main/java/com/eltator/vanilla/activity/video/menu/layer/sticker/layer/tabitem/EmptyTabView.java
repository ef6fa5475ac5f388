/*
 * Placeholder tab that draws a fixed 60 by 20 dp block, centred, with a drawable background and 15
 * dp of padding on each side. bindData reads nothing from the model. The tab callbacks only run
 * the CustomTabView behaviour, so this tab has no selected look of its own.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.tabitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.core.VideoUtils;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.CustomTabView;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.PagerModel;

/**
 * 空TabItem 用于占位使用
 */
public final class EmptyTabView extends CustomTabView {

    /**
     * Created in the constructor and exposed through getEmptyView, so callers can restyle the
     * block.
     */
    private final View emptyView;

    public EmptyTabView(Context context) {
        // Both shorter constructors chain into the three-argument one, where the view is built.
        this(context, null);
    }

    public EmptyTabView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EmptyTabView(Context context, AttributeSet attributeSet, int styleAttr) {
        super(context, attributeSet, styleAttr);
        emptyView = new View(context);
        // dp sizes are turned into pixels with VideoUtils.dpToPx; Gravity.CENTER keeps the block
        // centred inside the FrameLayout-based tab.
        addView(emptyView, new FrameLayout.LayoutParams(VideoUtils.dpToPx(60), VideoUtils.dpToPx(20), Gravity.CENTER));
        // mutate() gives this view its own drawable state, so changes to it do not reach other
        // users of the same resource.
        emptyView.setBackground(VideoUtils.getDrawable(2131231661).mutate());
        setPadding(VideoUtils.dpToPx(15),0,VideoUtils.dpToPx(15),0);
    }

    /**
     * Takes the model only to match the other tab views; the placeholder shows the same thing for
     * every category.
     */
    public final void bindData(PagerModel<?> categoryMeta) {

    }

    public final View getEmptyView() {
        return emptyView;
    }

    /**
     * This callback and the three below only call the base class.
     */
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
    }

    @Override
    public void onDeselected(int position, int layoutCount) {
        super.onDeselected(position, layoutCount);
    }
}
