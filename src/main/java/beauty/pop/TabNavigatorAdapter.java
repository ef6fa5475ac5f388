/*
 * Supplies tab titles and a line indicator for a MagicIndicator navigator bound to a ViewPager2.
 * The tab count follows the titles list, which starts empty and is filled by callers. Each title
 * view gets its own click listener that switches the pager to that tab's index.
 */
package beauty.pop;

import android.content.Context;
import android.graphics.Color;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public final class TabNavigatorAdapter extends CommonNavigatorAdapter {
    public final List<String> titles;
    public final ViewPager2 viewPager;

    public TabNavigatorAdapter(ViewPager2 pager) {
        this.viewPager = pager;
        this.titles = new ArrayList();
    }

    @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
    public int getCount() {
        // The navigator builds one title view per entry, so titles must be filled before the
        // navigator asks for its views.
        return this.titles.size();
    }

    @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(1);
        // The same color is given at both ends, so the indicator line is a single solid color.
        linePagerIndicator.setColors(Color.parseColor("#FF007AFF"), Color.parseColor("#FF007AFF"));
        return linePagerIndicator;
    }

    @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        // Indexes come from the navigator and stay below getCount, which keeps this get within the
        // list.
        simplePagerTitleView.setText(this.titles.get(index));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#FF007AFF"));
        // Tabs that are not selected use black at CC alpha, roughly 80 percent opacity.
        simplePagerTitleView.setNormalColor(Color.parseColor("#CC000000"));
        // Each title view gets its own listener that holds this adapter and the tab's index.
        simplePagerTitleView.setOnClickListener(new BeautyTabClickListener(this, index));
        return simplePagerTitleView;
    }
}
