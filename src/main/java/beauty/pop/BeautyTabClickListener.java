/*
 * Click handler for a single tab title. It moves the adapter's ViewPager2 to its fixed index with
 * a smooth scroll, then reports the click to the Sensors analytics helper.
 */
package beauty.pop;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class BeautyTabClickListener implements View.OnClickListener {
    public final TabNavigatorAdapter adapter;
    public final int index;

    public BeautyTabClickListener(TabNavigatorAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TabNavigatorAdapter adapter = this.adapter;
        int index = this.index;
        adapter.viewPager.setCurrentItem(index, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
