/*
 * Runnable that calls start() on the activity's main controller when it runs.
 */
package app.main;

import com.eltator.vanilla.activity.MainActivity;

public final class StartupRunnable implements Runnable {
	public final MainActivity activity;

	@Override
	public final void run() {
		activity.mainController.start();
	}

	public StartupRunnable(MainActivity activity) {
		this.activity = activity;
	}
}
