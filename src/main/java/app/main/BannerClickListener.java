/*
 * Click handler for a home banner tied to one ActivityModel. Once the activity's scroll progress
 * passes 0.2 the click is only recorded by the analytics helper; otherwise the model is opened
 * with start source "pop" and a Homepage_Banner event is tracked with the activity name.
 */
package app.main;

import android.view.View;

import app.track.impl.TrackerHub;
import app.util.StringHelpers;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.net.model.activity.ActivityModel;

import java.util.HashMap;

public final class BannerClickListener implements View.OnClickListener {
	public final MainActivity activity;
	public final ActivityModel activityModel;

	@Override
	public final void onClick(View view) {
		MainActivity mainActivity = this.activity;
		ActivityModel model = this.activityModel;
		// At exactly 0.2 or below the banner still opens; at 0.25 the click is only recorded.
		if (mainActivity.scrollProgress > 0.2f) {
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		} else {
			model.setStartSource("pop");
			mainActivity.openActivity(model, true);
			String name;
			// A null name becomes an empty string, so the tracked values carry "" rather than
			// null.
			if (model.getActivityName() == null) {
				name = "";
			} else {
				name = model.getActivityName();
			}

			HashMap map = StringHelpers.mapOf(name, "channel", "channel", name);
			TrackerHub.instance.trackValues("Homepage_Banner", map);
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}
	}

	public BannerClickListener(MainActivity activity, ActivityModel activityModel) {
		this.activity = activity;
		this.activityModel = activityModel;
	}
}
