package app.main;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.DebugActivity;
import com.eltator.vanilla.activity.web.WebActivity;

/**
 * Stateless, so one shared instance serves every view. It opens a fixed home page in the web
 * screen, then records the click.
 */
public final class HomeUrlClickListener implements View.OnClickListener {

	public static final HomeUrlClickListener INSTANCE = new HomeUrlClickListener();

	@Override
	public final void onClick(View view) {
		boolean debugMode = DebugActivity.debugMode;
		WebActivity.launchUrl(view.getContext(), "http://203.0.113.7:8080/home/child");
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}
