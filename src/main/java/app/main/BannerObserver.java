/*
 * When a non-empty banner model list arrives, replaces the controller's banner popup with a new
 * one anchored to the bbMain view. The controller holds the current popup and a deferral flag:
 * while deferral is set, the new popup is stored and marked pending instead of shown. Nothing
 * happens if the controller's activity reference has been cleared.
 */
package app.main;

import android.view.View;

import androidx.lifecycle.Observer;

import app.core.VideoUtils;
import app.home.draft.ActivityBannerListener;
import app.home.draft.MainActivityAnimator;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.pridetor.PrideTorPop;

import java.util.List;

public final class BannerObserver implements Observer {
	public final MainActivity activity;

	@Override
	public final void onChanged(Object value) {
		MainActivity mainActivity = this.activity;
		List models = (List)value;
		if (!VideoUtils.isEmptyList(models)) {
			MainActivityAnimator controller = mainActivity.mainController;
			MainActivity hostActivity = controller.activityRef.get();
			if (hostActivity != null) {
				PrideTorPop previousBanner = controller.prideTor;
				// The previous popup is dismissed before its reference is overwritten below.
				if (previousBanner != null) {
					previousBanner.dismiss2();
				}

				View anchor = hostActivity.findViewById(R.id.bbMain);
				ActivityBannerListener listener = new ActivityBannerListener(hostActivity, controller);
				PrideTorPop banner = new PrideTorPop(hostActivity, anchor, models, listener);
				controller.prideTor = banner;
				if (controller.prideTorDeferred) {
					controller.prideTorPending = true;
				} else {
					banner.show();
				}
			}
		}

	}

	public BannerObserver(MainActivity activity) {
		this.activity = activity;
	}
}
