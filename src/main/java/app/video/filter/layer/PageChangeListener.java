/*
 * Keeps the layer in step with the pager. When a page is selected, the header's checked state is
 * refreshed from noFilterSelected and channelPrefix becomes that page's title, which
 * FilterAllClickListener puts into its tracking event.
 */
package app.video.filter.layer;

import androidx.viewpager.widget.ViewPager;

import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final FilterLayer layer;

    public PageChangeListener(FilterLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.layer.pagerAdapter.updateHeaderSelected(this.layer.noFilterSelected);
        this.layer.channelPrefix = this.layer.pagerAdapter.getPageTitle(position).toString();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
