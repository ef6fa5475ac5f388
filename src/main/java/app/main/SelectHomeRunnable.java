/*
 * Deferred task that, unless the activity is destroyed, marks the first bottom bar item selected
 * and switches to the home tab, printing rather than throwing any exception from the switch.
 */
package app.main;

import com.eltator.vanilla.activity.MainActivity;

public final class SelectHomeRunnable implements Runnable {
	public final MainActivity activity;

	@Override
	public final void run() {
		MainActivity mainActivity = this.activity;
		if (!mainActivity.isDestroyed()) {
			mainActivity.mBottomBar.setCurrentSelectedItem(0);

			try {
				mainActivity.selectHomeTab(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public SelectHomeRunnable(MainActivity activity) {
		this.activity = activity;
	}
}
