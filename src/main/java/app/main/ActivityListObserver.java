/*
 * Observer for the main screen's activity list: a non-empty list is appended to the activity's
 * pending list and the story entry is refreshed from everything accumulated so far. After that,
 * even on null or empty input, the demo list is fetched, endings are prepared and the intent's
 * data goes to video playback.
 */
package app.main;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.MainActivity;
import download.EndingManager;

import java.util.List;

public final class ActivityListObserver implements Observer {
	public final MainActivity activity;

	@Override
	public final void onChanged(Object value) {
		MainActivity mainActivity = this.activity;
		List activities = (List)value;
		if (activities != null && activities.size() != 0) {
			mainActivity.pendingActivities.addAll(activities);
			mainActivity.updateStoryEntry(mainActivity.pendingActivities);
		}

		mainActivity.controlHelper.fetchDemoList();
		EndingManager.prepare(mainActivity.selfActivity, false, null);
		mainActivity.templateReplacer.playVideo(mainActivity, mainActivity.getIntent().getData());
	}

	public ActivityListObserver(MainActivity activity) {
		this.activity = activity;
	}
}
