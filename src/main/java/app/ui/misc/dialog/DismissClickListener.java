/*
 * Click handler for the invalid dialog's close icon: it dismisses the dialog it was built with,
 * then reports the click to the analytics helper.
 */
package app.ui.misc.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements View.OnClickListener {

	public final InvalidDialog dialog;

	@Override
	public final void onClick(View view) {
		final InvalidDialog dialog = this.dialog;
		Intrinsics.checkNotNullParameter(dialog, "this$0");
		dialog.dismiss();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	public DismissClickListener(InvalidDialog invalidDialog) {
		this.dialog = invalidDialog;
	}
}
