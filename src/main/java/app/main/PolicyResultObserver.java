/*
 * Observer of a Boolean result on the main screen. When the value is true, it attaches the global
 * view model to the activity's lifecycle and loads the novice guide. If the pager is then on page
 * 1, it also calls updateControlButton(false). A false value does nothing.
 */
package app.main;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.main.novice.NoviceGuideViewModel;

import java.util.Objects;

public final class PolicyResultObserver implements Observer {
	public final MainActivity activity;
	public final NoviceGuideViewModel viewModel;

	@Override
	public final void onChanged(Object value) {
		MainActivity activity = this.activity;
		NoviceGuideViewModel viewModel = this.viewModel;
		Boolean show = (Boolean) value;
		Objects.requireNonNull(activity);
		if (show) {
			activity.globalViewModel.attachLifecycle(activity);
			viewModel.loadGuide(activity);
			if (activity.mVpMain.getCurrentItem() == 1) {
				activity.updateControlButton(false);
			}
		}

	}

	public PolicyResultObserver(MainActivity activity, NoviceGuideViewModel viewModel) {
		this.activity = activity;
		this.viewModel = viewModel;
	}
}
