/*
 * Switch handler on the debug screen that turns the camera projection's depth test on or off. It
 * sets the static enabled flag so the change takes effect at once, and stores the same value under
 * the OPEN_DEPTH_TEST preference.
 */
package app.main;

import com.eltator.vanilla.activity.DebugActivity;
import com.eltator.vanilla.widget.SwitchView;

import app.util.store.PreferenceStore;
import camera.projection.CameraProjection;

import java.util.Objects;

public final class DepthTestSwitchListener implements SwitchView.OnSwitchListener {

    public final DebugActivity activity;

    @Override
    public final void onSwitch(boolean checked) {
        DebugActivity activity = this.activity;
        Objects.requireNonNull(activity);
        CameraProjection.enabled = checked;
        PreferenceStore.getInstance(activity).putBoolean("OPEN_DEPTH_TEST", checked);
    }

    public DepthTestSwitchListener(DebugActivity activity) {
        this.activity = activity;
    }
}
