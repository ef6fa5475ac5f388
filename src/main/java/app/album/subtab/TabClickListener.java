/*
 * Click listener for one navigator tab: it switches the adapter's ViewPager to the tab's page
 * index with smooth scrolling and records the click through SensorsDataAutoTrackHelper.
 */
package app.album.subtab;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class TabClickListener implements View.OnClickListener {

    public final TitleNavigatorAdapter adapter;

    public final int pageIndex;

    public TabClickListener(TitleNavigatorAdapter titleNavigatorAdapter,
                            int i) {
        this.adapter = titleNavigatorAdapter;
        this.pageIndex = i;
    }

    @Override
    public final void onClick(View view) {
        final ViewPager viewPager = this.adapter.viewPager;
        // With no ViewPager set, the page does not change, but the click is still tracked.
        if (viewPager != null) {
            viewPager.setCurrentItem(this.pageIndex, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
