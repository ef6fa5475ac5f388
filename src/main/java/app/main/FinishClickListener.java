/*
 * Click handler for the splash activity that closes it right away. It finishes the activity,
 * suppresses the exit transition, and then reports the click to the analytics helper.
 */
package app.main;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.HuanTaSplashFor16thDecActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FinishClickListener implements View.OnClickListener {

	public final HuanTaSplashFor16thDecActivity activity;

	@Override
	public final void onClick(View view) {
		HuanTaSplashFor16thDecActivity activity = this.activity;
		int initialState = HuanTaSplashFor16thDecActivity.DEFAULT_VALUE;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		activity.finish();
		// Passing 0 for both animations removes the default exit transition; the call has to
		// follow finish() to apply to this close.
		activity.overridePendingTransition(0, 0);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	public FinishClickListener(HuanTaSplashFor16thDecActivity activity) {
		this.activity = activity;
	}
}
