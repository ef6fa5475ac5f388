/*
 * Supplies page dots for a MagicIndicator CommonNavigator: each of `count` pages gets a title view
 * whose content is a plain View with its own background drawable. Selecting a page widens its dot
 * to `selectedWidth` and paints it `selectedColor`. Deselecting shrinks it back to `spacing` wide
 * and paints it `normalColor`. No separate indicator is drawn, so these resized views are the
 * whole indicator.
 */
package app.pridetor;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.VideoUtils;

import app.log.AppLog;

import com.eltator.vanilla.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class BannerNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Number of dots reported by getCount; set once at construction.
     */
    public int count = 0;
    /**
     * Size in pixels derived from 4 dp: an unselected dot's width, every dot's height, and each
     * dot's left and right margin.
     */
    public int spacing = 0;
    /**
     * Width of the selected dot, four times `spacing`.
     */
    public int selectedWidth = 0;
    public int selectedColor = 0;
    public int normalColor = 0;

    public BannerNavigatorAdapter(Context context, int count) {
        super();
        this.count = count;
        this.spacing = VideoUtils.dpToPxWithContext(context, 4.0f);
        // Example: if 4 dp converts to 8 px, the selected dot is 32 by 8 px, an unselected one 8
        // by 8 px, each with 8 px margins.
        this.selectedWidth = 4 * this.spacing;
        this.selectedColor = context.getResources().getColor(R.color.colorPrimary);
        this.normalColor = context.getResources().getColor(R.color.reds_F1599E);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        final View contentView = new View(context);
        // mutate gives this view its own drawable state, so recoloring one dot does not recolor
        // others built from the same resource.
        contentView.setBackground(context.getDrawable(R.drawable.append_pridetor_indicatior).mutate());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(selectedWidth, spacing);
        params.gravity = Gravity.CENTER;
        params.rightMargin = 1 * spacing;
        params.leftMargin = 1 * spacing;
        titleView.setContentView(contentView, params);
        // The index arguments of these callbacks are not used; each listener only resizes and
        // recolors its own contentView.
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            // Layout params of the indicator view, captured once it is attached
            ViewGroup.LayoutParams params = contentView.getLayoutParams();

            @Override
            public void onSelected(int index, int totalCount) {
                AppLog.infoAll("PrideTorNavigatorAdapter", "onselected");
                contentView.getLayoutParams().width = selectedWidth;
                // Setting the width field alone does not relayout the view; passing the params
                // back through setLayoutParams requests it. The background cast below needs the
                // drawable resource to be a GradientDrawable.
                contentView.setLayoutParams(params);
                ((GradientDrawable) contentView.getBackground()).setColor(selectedColor);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                AppLog.infoAll("PrideTorNavigatorAdapter", "onDeselected");
                contentView.getLayoutParams().width = spacing;
                contentView.setLayoutParams(params);
                ((GradientDrawable) contentView.getBackground()).setColor(normalColor);
            }

            // Swipe progress is ignored, so a dot's size and color change only when the selection
            // itself changes.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null means the navigator draws no separate indicator beneath the dots.
        return null;
    }
}
