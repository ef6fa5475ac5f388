/*
 * A long-click listener that returns false, so the long click is never consumed and the view's
 * normal handling continues.
 */
package app.ralmevel;

import android.view.View;

import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;

public final class RalmeVelLongClickListener
        implements View.OnLongClickListener {

    /**
     * The listener holds no state, so this one shared instance can be set on any number of views.
     */
    public static final RalmeVelLongClickListener INSTANCE = new RalmeVelLongClickListener();

    @Override
    public final boolean onLongClick(View it) {
        int initialIndex = RalmeVelActivity.INITIAL_INDEX;

        return false;
    }

}
