package app.ralmevel;

import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.widget.TouchRecyclerView;

/**
 * Holds the activity for the touch callback. It overrides no callback methods itself.
 */
public final class RalmeVelTouchListener2 implements TouchRecyclerView.TouchCallback {
    public final RalmeVelActivity activity;

    public RalmeVelTouchListener2(RalmeVelActivity activity) {
        this.activity = activity;
    }
}
