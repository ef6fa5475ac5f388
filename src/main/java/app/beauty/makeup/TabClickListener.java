/*
 * Click handler for one navigator tab. It holds the adapter and the tab's index and, on click,
 * scrolls the adapter's ViewPager2 to that index, then reports the click to the analytics
 * auto-track helper.
 */
package app.beauty.makeup;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import kotlin.jvm.internal.Intrinsics;

public final class TabClickListener implements View.OnClickListener {
    public final MakeupTitleAdapter adapter;
    public final int index;

    @Override
    public void onClick(View view) {
        final MakeupTitleAdapter adapter = this.adapter;
        final int index = this.index;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // Passing true animates the page change instead of jumping to it.
        adapter.pager.setCurrentItem(index, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public TabClickListener(final MakeupTitleAdapter adapter, final int index) {
        this.adapter = adapter;
        this.index = index;
    }
}
