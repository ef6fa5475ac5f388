/*
 * Bottom bar item-selection listener that only holds the MainActivity; no methods are defined here
 * beyond the constructor.
 */
package app.main;

import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.main.AppBottomBar;

public final class BottomBarListener implements AppBottomBar.OnItemSelectedListener {
	public final MainActivity activity;

	public BottomBarListener(MainActivity activity) {
		this.activity = activity;
	}
}
