/*
 * Click handler for an on/off icon on the debug screen. The current state lives in the icon view's
 * tag as a Boolean. Each click flips that state, swaps the icon and saves the new value under the
 * given preference key.
 */
package app.main;

import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.DebugActivity;

import app.util.store.PreferenceStore;

import java.util.Objects;

public final class ToggleClickListener implements View.OnClickListener {
	public final DebugActivity activity;
	public final ImageView toggleView;
	public final String key;

	@Override
	public final void onClick(View view) {
		DebugActivity activity = this.activity;
		ImageView toggleView = this.toggleView;
		String key = this.key;
		Objects.requireNonNull(activity);
		// The tag must already hold a Boolean before the first click, since it is the only record
		// of the state.
		boolean current = (Boolean) toggleView.getTag();
		boolean newValue = !current;
		toggleView.setTag(newValue);
		int iconRes;
		// The icon is chosen from the old value: a previous true selects the first resource, and a
		// previous false selects the second.
		if (current) {
			iconRes = 2131231307;
		} else {
			iconRes = 2131231308;
		}

		toggleView.setImageResource(iconRes);
		PreferenceStore.getInstance(activity).putBoolean(key, newValue);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	public ToggleClickListener(DebugActivity activity, ImageView toggleView, String key) {
		super();
		this.activity = activity;
		this.toggleView = toggleView;
		this.key = key;
	}
}
