/*
 * Supplies a tab navigator with count titles, each drawn as a small gradient bar instead of text,
 * and provides no separate indicator. Selecting a tab sets its bar's width and color to the
 * selected values, and deselecting sets them back to the normal values. Both widths start at 4 dp,
 * so by default only the color changes: red4 when selected and black9 otherwise.
 */
package app.music.library.tabs;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eltator.vanilla.R;

import app.core.VideoUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TabIndicatorAdapter extends CommonNavigatorAdapter {
    /**
     * Number of tabs returned by getCount, taken from the constructor.
     */
    public int count = 0;
    /**
     * Bar width when not selected. It also serves as the bar height and as both side margins.
     */
    public int normalWidth;
    /**
     * Bar width when selected. It starts equal to normalWidth.
     */
    public int selectedWidth;

    public int selectedColor;
    public int normalColor;

    public TabIndicatorAdapter(Context context, int count) {
        this.count = count;
        // 4 dp converted to pixels for this context's screen density.
        normalWidth = VideoUtils.dpToPxWithContext(context, 4);
        selectedWidth = normalWidth;
        selectedColor = context.getResources().getColor(R.color.red4);
        normalColor = context.getResources().getColor(R.color.black9);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        View indicator = new View(context);
        indicator.setBackground(context.getDrawable(R.drawable.shape_gradient_tab_indicator));
        // The width starts at the selected width and the height at normalWidth. The selection
        // callbacks then set the width for each state.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(selectedWidth, normalWidth);
        params.gravity = Gravity.CENTER;
        params.leftMargin = normalWidth * 1;
        params.rightMargin = normalWidth * 1;
        commonPagerTitleView.setContentView(indicator, params);
        // The callbacks capture this tab's indicator view, so each callback changes only its own
        // bar.
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                ViewGroup.LayoutParams params = indicator.getLayoutParams();
                // Layout params are reapplied only when the width differs, which avoids a relayout
                // on every selection.
                if (params.width != selectedWidth) {
                    params.width = selectedWidth;
                    indicator.setLayoutParams(params);
                }
                // The cast requires the background drawable to be a GradientDrawable. setColor
                // replaces its gradient with a solid fill.
                GradientDrawable drawable = (GradientDrawable)indicator.getBackground();
                drawable.setColor(selectedColor);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                ViewGroup.LayoutParams params = indicator.getLayoutParams();
                // Mirrors onSelected: the bar returns to the normal width only when the width
                // differs.
                if (params.width != normalWidth) {
                    params.width = normalWidth;
                    indicator.setLayoutParams(params);
                }
                GradientDrawable drawable = (GradientDrawable)indicator.getBackground();
                drawable.setColor(normalColor);
            }

            // Swipe progress is not animated; the bar changes only when the tab is selected or
            // deselected.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }
}
