/*
 * Keeps one SelectThumbActivity's ViewPager in step with its TabLayout. Selecting a tab moves the
 * pager to the page at the same position and records the selection for analytics. Reselect and
 * unselect events are ignored.
 */
package app.export.ui;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.activity.export.SelectThumbActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TabPageSyncListener implements TabLayout.OnTabSelectedListener {

    public final SelectThumbActivity activity;


    public TabPageSyncListener(SelectThumbActivity selectThumbActivity) {
        this.activity = selectThumbActivity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    @SensorsDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        ViewPager viewPager = this.activity.getBinding().viewPager;
        // A null tab throws here instead of moving the pager.
        Intrinsics.checkNotNull(tab);
        // Tab positions and pager pages share indices, so tab n shows page n.
        viewPager.setCurrentItem(tab.getPosition());
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
