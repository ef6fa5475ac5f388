// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab indicator library that no
// registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles from an adapter, with the adapter's indicator drawn over them. The row scrolls
 * sideways and keeps the selected title in view; in adjust mode the titles share the width instead.
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private boolean reselectWhenLayout = true;
    private int selectedIndex;
    private float lastScroll;

    /**
     * All views are built here in the constructor, whereas MagicIndicator's navigator builds them
     * only once it is attached to a MagicIndicator through setNavigator.
     */
    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(context);
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        notifyDataSetChanged();
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    /** In adjust mode the titles share the navigator's width equally and nothing scrolls. */
    public void setAdjustMode(boolean adjustMode) {
        if (this.adjustMode != adjustMode) {
            this.adjustMode = adjustMode;
            notifyDataSetChanged();
        }
    }

    public boolean isReselectWhenLayout() {
        return reselectWhenLayout;
    }

    /** Whether every layout scrolls the selected title back into view. */
    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        this.reselectWhenLayout = reselectWhenLayout;
    }

    /** Builds the titles and the indicator again from the adapter, keeping the selected index. */
    public void notifyDataSetChanged() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        titles.clear();
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            if (title instanceof View) {
                LinearLayout.LayoutParams params = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, params);
            }
        }
        ((LayoutParams) titleContainer.getLayoutParams()).width = adjustMode
                ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            dispatchSelection(i, i == selectedIndex);
        }
        if (indicator != null && count > 0) {
            indicator.onPageSelected(selectedIndex);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null) {
            // The indicator is handed the title views themselves, whereas MagicIndicator's
            // indicator gets position data computed for each title through onPositionDataProvide.
            List<View> views = new ArrayList<>();
            for (IPagerTitleView title : titles) {
                views.add(title instanceof View ? (View) title : null);
            }
            indicator.onTitlesLaidOut(views);
        }
        if (reselectWhenLayout) {
            scrollToSelected(false);
        }
    }

    /**
     * The row does not scroll while the page is dragged. It moves only on selection and on layout,
     * whereas MagicIndicator's navigator by default scrolls along with the drag.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titles.size();
        float scroll = position + positionOffset;
        boolean leftToRight = scroll >= lastScroll;
        lastScroll = scroll;
        if (positionOffset > 0f && position >= 0 && position + 1 < count) {
            IPagerTitleView leaving = titles.get(position);
            IPagerTitleView entering = titles.get(position + 1);
            if (leaving != null) {
                leaving.onLeave(position, count, positionOffset, leftToRight);
            }
            if (entering != null) {
                entering.onEnter(position + 1, count, positionOffset, leftToRight);
            }
        }
    }

    public void onPageSelected(int position) {
        int count = titles.size();
        if (position < 0 || position >= count) {
            return;
        }
        int previous = selectedIndex;
        selectedIndex = position;
        lastScroll = position;
        if (previous != position && previous < count) {
            dispatchSelection(previous, false);
        }
        dispatchSelection(position, true);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToSelected(true);
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private void dispatchSelection(int index, boolean selected) {
        IPagerTitleView title = titles.get(index);
        if (title == null) {
            return;
        }
        if (selected) {
            title.onSelected(index, titles.size());
        } else {
            title.onDeselected(index, titles.size());
        }
    }

    /** Centres the selected title as far as the row allows. */
    private void scrollToSelected(boolean smooth) {
        if (adjustMode || selectedIndex >= titles.size() || !(titles.get(selectedIndex) instanceof View)) {
            return;
        }
        View view = (View) titles.get(selectedIndex);
        int x = view.getLeft() + view.getWidth() / 2 - scrollView.getWidth() / 2;
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }
}
