/*
 * Tab listener for the main screen's tab bar. Selecting or unselecting a tab restyles its custom
 * dot view through MainActivity.setTabSelectedStyle. Selection also updates the control button,
 * passing false only for the tab at position 1. Reselection changes nothing.
 */
package app.main;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.databinding.ItemDotTabBinding;

public class TabSelectListener implements TabLayout.OnTabSelectedListener {

	public final MainActivity activity;

	@Override
	@SensorsDataInstrumented
	public void onTabSelected(TabLayout.Tab tab) {
		View customView = tab.getCustomView();
		if (customView != null) {
			MainActivity.setTabSelectedStyle(this.activity, ItemDotTabBinding.bind(customView), true);
			// For example, selecting position 0 or 2 passes true and position 1 passes false; tabs
			// without a custom view skip both steps.
			this.activity.updateControlButton(tab.getPosition() != 1);
		}

		// Reported for every selection, including tabs without a custom view.
		SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		View customView = tab.getCustomView();
		if (customView != null) {
			MainActivity.setTabSelectedStyle(this.activity, ItemDotTabBinding.bind(customView), false);
		}

	}

	public TabSelectListener(MainActivity activity) {
		this.activity = activity;
	}
}
