/*
 * Handles a hint tap from a RebuildUtteranceHolder. It records the tapped position as the
 * adapter's last position, then pushes WORD mode onto the adapter's display data. Unset display
 * data throws UninitializedPropertyAccessException.
 */
package app.ralmevel.animation;

import com.eltator.vanilla.activity.ralmevel.adapter.RebuildRalmeVelAdapter;
import com.eltator.vanilla.activity.ralmevel.adapter.RebuildUtteranceHolder;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;

import ralmevel.selection.RalmeVelDisplayData;
import kotlin.jvm.internal.Intrinsics;

public final class ModeSwitchCallback implements RebuildUtteranceHolder.ExpandListener {
    public final RebuildRalmeVelAdapter adapter;

    @Override
    public void onHintClick(int position) {
        RebuildRalmeVelAdapter adapter = this.adapter;
        int previousPosition = adapter.getLastPosition();
        // lastPosition is stored before pushMode runs, so it already holds the tapped position
        // when the display data switches to WORD mode.
        adapter.setLastPosition(position);
        RalmeVelDisplayData ralmeVelDisplayData = adapter.mDisplayData;
        if (ralmeVelDisplayData != null) {
            ralmeVelDisplayData.pushMode(RalmeVelMode.WORD);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mDisplayData");
            throw null;
        }
    }

    public ModeSwitchCallback(RebuildRalmeVelAdapter adapter) {
        this.adapter = adapter;
    }
}
