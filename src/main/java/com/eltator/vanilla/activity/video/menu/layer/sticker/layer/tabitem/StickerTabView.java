/*
 * Text-only tab: a TextView built in code, centred at wrap-content size, with 10 dp of padding on
 * each side. bindData sets the title at size 12, from a PagerModel or a plain string. Selecting
 * and deselecting the tab switch the text between two theme-resolved colour resources.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.tabitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.core.VideoUtils;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.CustomTabView;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.PagerModel;

public final class StickerTabView extends CustomTabView {

    private final TextView textView;

    public StickerTabView(Context context) {
        this(context, null);
    }

    public StickerTabView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StickerTabView(Context context, AttributeSet attributeSet, int styleAttr) {
        super(context, attributeSet, styleAttr);
        // Built in code rather than inflated, so this tab has no layout file.
        textView = new TextView(context);
        addView(textView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setPadding(VideoUtils.dpToPx(10), 0, VideoUtils.dpToPx(10),0);
    }

    public final void bindData(PagerModel<?> categoryMeta) {
        // categoryMeta must be non-null; only its menuTitle is used.
        textView.setText(categoryMeta.menuTitle());
        // The one-argument setTextSize uses sp units.
        textView.setTextSize(12);
    }

    /**
     * Overload for callers that have a title but no PagerModel; it uses the same text size.
     */
    public final void bindData(String title) {
        textView.setText(title);
        textView.setTextSize(12);
    }

    /**
     * onEnter and onLeave only call the base class; the colour changes only on select and
     * deselect.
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
        // Uses the same selected-colour resource as FavoriteTabView, resolved with the current
        // theme.
        textView.setTextColor(ResourcesCompat.getColor(getResources(), 2131099697, getContext().getTheme()));
    }

    @Override
    public void onDeselected(int position, int layoutCount) {
        super.onDeselected(position, layoutCount);
        // A different colour resource marks the unselected state.
        textView.setTextColor(ResourcesCompat.getColor(getResources(), 2131099814, getContext().getTheme()));
    }

    public final TextView getTextView() {
        return this.textView;
    }
}
