package app.main;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.DebugActivity;
import com.eltator.vanilla.activity.web.WebActivity;

import app.util.store.PreferenceStore;

/**
 * Stateless, so one shared instance serves every view. It opens the test home page in the web
 * screen, then records the click. The page is served by the server the API_PATH setting names;
 * without the setting, by the test machine.
 */
public final class HomeUrlClickListener implements View.OnClickListener {

	public static final HomeUrlClickListener INSTANCE = new HomeUrlClickListener();

	@Override
	public final void onClick(View view) {
		boolean debugMode = DebugActivity.debugMode;
		String server = PreferenceStore.getInstance(view.getContext()).getStringWithDefault("API_PATH", "http://203.0.113.7:8080/");
		WebActivity.launchUrl(view.getContext(), server + "home/child");
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}
