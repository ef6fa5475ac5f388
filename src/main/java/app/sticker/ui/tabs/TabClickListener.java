/*
 * Click handler for one tab of a TabPagerView, holding that tab's fixed position.
 */
package app.sticker.ui.tabs;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.TabPagerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tab点击监听器
 */
public final class TabClickListener implements View.OnClickListener {
    public final TabPagerView tabPager;
    public final int position;

    public TabClickListener(TabPagerView tabPagerView, int i){
        this.tabPager = tabPagerView;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        TabPagerView tabPagerView = this.tabPager;
        int i = this.position;
        
        Intrinsics.checkNotNullParameter(tabPagerView, "this$0");

        // Tapping the tab already shown fires onTabReselected with its position instead of moving.
        // Otherwise the pager moves there, animated according to its smoothScroll setting.
        // Example: with current item 2, tapping 2 calls the reselect callback with 2, and tapping
        // 0 calls setCurrentItem(0, smoothScroll).
        if (tabPagerView.viewPager.getCurrentItem() == i) {
            tabPagerView.getOnTabReselected().invoke(Integer.valueOf(i));
        } else {
            tabPagerView.setCurrentItem(i, tabPagerView.getSmoothScroll());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
