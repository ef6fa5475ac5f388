/*
 * Mirrors a switch's on/off state into the static DebugActivity.debugMode flag; the activity
 * passed in is not kept.
 */
package app.main;

import com.eltator.vanilla.activity.DebugActivity;
import com.eltator.vanilla.widget.SwitchView;

public class DebugSwitchListener implements SwitchView.OnSwitchListener {
    public DebugSwitchListener(DebugActivity activity) {}

    @Override
    public void onSwitch(boolean isOpen) {
        DebugActivity.debugMode = isOpen;
    }
}
