package app.ralmevel;

import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.widget.TouchRecyclerView;

/**
 * Holds the activity for the touch callback. A press on the sentence list takes no action of
 * its own here.
 */
public final class RalmeVelSentenceTouchCallback implements TouchRecyclerView.TouchCallback {
    public final RalmeVelActivity activity;

    public RalmeVelSentenceTouchCallback(RalmeVelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleTouch() {
    }
}
