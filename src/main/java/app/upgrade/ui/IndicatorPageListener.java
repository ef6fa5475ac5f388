/*
 * Keeps an UpgradePageIndicatorView in step with the upgrade dialog's ViewPager. Each page
 * selection redraws the indicator with the fragment's page count and the new index, and scroll
 * callbacks do nothing.
 */
package app.upgrade.ui;

import androidx.viewpager.widget.ViewPager;

import com.eltator.vanilla.upgrade.UpgradeDialogFragment;
import com.eltator.vanilla.upgrade.UpgradePageIndicatorView;

public class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    public final UpgradePageIndicatorView indicator;
    public final UpgradeDialogFragment fragment;
    public IndicatorPageListener(UpgradeDialogFragment fragment, UpgradePageIndicatorView indicator) {
        this.fragment = fragment;
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // pageCount is read from the fragment on every selection rather than stored, so the
        // indicator follows later changes to it.
        indicator.setCountAndActiveIndex(fragment.pageCount, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
