/*
 * Supplies MagicIndicator's CommonNavigator with one text tab per entry in items, labelled by
 * getSubTitle(). Tapping a tab scrolls the ViewPager2 to the same index, so items must be ordered
 * like the pager's pages. items is a public mutable field and nothing here triggers a redraw, so a
 * caller that replaces it also has to make the navigator refresh.
 */
package app.beauty.makeup;

import android.content.Context;
import android.graphics.Color;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import app.core.VideoUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public final class MakeupTitleAdapter extends CommonNavigatorAdapter {
    public final ViewPager2 pager;

    /**
     * Null until set; while it is null, getCount() returns 0 and getTitleView() returns null.
     */
    public List<? extends SubTitleProvider> items;
    /**
     * Horizontal padding on both sides of every tab: 20dp, converted to pixels once at
     * construction using the app context's display density.
     */
    public final int edgePadding;
    /**
     * Extra 10dp added only on the outer side of the first and last tabs.
     */
    public final int itemPadding;

    public MakeupTitleAdapter(final ViewPager2 pager) {
        Intrinsics.checkNotNullParameter(pager, "pager");
        this.pager = pager;
        this.edgePadding = UIUtil.dip2px(VideoUtils.sAppContext, 20.0);
        this.itemPadding = UIUtil.dip2px(VideoUtils.sAppContext, 10.0);
    }

    @Override
    public final int getCount() {
        final List<? extends SubTitleProvider> items = this.items;
        int size;
        if (items == null) {
            size = 0;
        } else {
            size = items.size();
        }
        return size;
    }

    @Override
    public final IPagerIndicator getIndicator(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // No indicator is drawn, so selection shows only through the title colours.
        return null;
    }

    @Override
    public final IPagerTitleView getTitleView(final Context context, final int index) {
        Intrinsics.checkNotNullParameter(context, "context");
        final List<? extends SubTitleProvider> items = this.items;
        SimplePagerTitleView view;
        if (items == null) {
            view = null;
        } else {
            view = new SimplePagerTitleView(context);
            // Example at density 2: edgePadding is 40px and itemPadding is 20px. The first tab
            // gets 60px left and 40px right, the last gets 40px left and 60px right, and the
            // others get 40px on each side. With a single item, the index 0 branch wins, so only
            // its left edge gets the extra padding.
            if (index == 0) {
                view.setPadding(this.edgePadding + this.itemPadding, 0, this.edgePadding, 0);
            } else if (index == this.getCount() - 1) {
                view.setPadding(this.edgePadding, 0, this.edgePadding + this.itemPadding, 0);
            } else {
                view.setPadding(this.edgePadding, 0, this.edgePadding, 0);
            }
            // index must be below items.size(), else get() throws.
            view.setText(items.get(index).getSubTitle());
            view.setSelectedColor(Color.parseColor("#FF007AFF"));
            view.setNormalColor(Color.parseColor("#1A000000"));
            // Each tab gets its own listener carrying its index.
            view.setOnClickListener(new TabClickListener(this, index));
        }
        return view;
    }
}
