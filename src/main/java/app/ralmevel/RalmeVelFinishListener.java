/*
 * A ClearListener that finishes the activity when the clear event fires.
 */
package app.ralmevel;

import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;

import g.p.k.i.c1.events.ClearListener;

public final class RalmeVelFinishListener implements ClearListener {
    public final RalmeVelActivity activity;

    public RalmeVelFinishListener(RalmeVelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        this.activity.finish();
    }
}
