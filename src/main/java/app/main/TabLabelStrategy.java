/*
 * Tab configuration for a TabLayoutMediator: each tab gets a freshly inflated dot-tab view with
 * its label sized from sp_tab_text and text chosen by position, and the tab at the stored index
 * starts selected.
 */
package app.main;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.databinding.ItemDotTabBinding;

public final class TabLabelStrategy implements TabLayoutMediator.TabConfigurationStrategy {
	public final MainActivity activity;
	public final int tabIndex;

	@Override
	public final void onConfigureTab(TabLayout.Tab tab, int position) {
		MainActivity mainActivity = this.activity;
		int selectedIndex = this.tabIndex;
		LayoutInflater inflater = mainActivity.getLayoutInflater();
		ItemDotTabBinding binding = ItemDotTabBinding.bind(inflater.inflate(R.layout.item_dot_tab, null, false));
		TextView label = binding.labelView;
		int value = mainActivity.getResources().getDimensionPixelSize(R.dimen.sp_tab_text);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size from getDimensionPixelSize is
		// used as is, not scaled again.
		label.setTextSize(0, (float) value);
		// Position 0 shows activities, 1 home and 2 tool; any other position keeps the layout's
		// default label text.
		if (position != 0) {
			if (position != 1) {
				if (position == 2) {
					label = binding.labelView;
					value = R.string.tool;
					label.setText(value);
				}
			} else {
				label = binding.labelView;
				value = R.string.home;
				label.setText(value);
			}
		} else {
			label = binding.labelView;
			value = R.string.activities;
			label.setText(value);
		}

		tab.setCustomView(binding.getRoot());
		TabLayout.TabView tabView = tab.view;
		boolean selected;
		// Example: built with tabIndex 1, the home tab at position 1 is marked selected and the
		// other two are not.
		if (position == selectedIndex) {
			selected = true;
		} else {
			selected = false;
		}

		tabView.setSelected(selected);
	}

	public TabLabelStrategy(MainActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}
}
