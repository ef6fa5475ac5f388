/*
 * Task that sets the debug screen's depth-test switch to the current static flag in
 * CameraProjection, so the switch shows the value actually in effect.
 */
package app.main;

import camera.projection.CameraProjection;

import com.eltator.vanilla.activity.DebugActivity;

public final class DepthTestSwitchRunnable implements Runnable {

	public final DebugActivity activity;

	@Override
	public final void run() {
		DebugActivity activity = this.activity;
		activity.switch_depth_test.switchState(CameraProjection.enabled);
	}

	public DepthTestSwitchRunnable(DebugActivity activity) {
		this.activity = activity;
	}
}
