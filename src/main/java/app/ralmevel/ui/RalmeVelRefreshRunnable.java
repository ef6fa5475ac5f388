/*
 * Runnable that passes the presenter's utterances to the refresh listener's change callback. The
 * utterances field is read when run executes, not when the runnable is built, so it reflects the
 * latest state.
 */
package app.ralmevel.ui;

import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class RalmeVelRefreshRunnable implements Runnable {
    public final RalmeVelPresenter presenter;

    public RalmeVelRefreshRunnable(RalmeVelPresenter ralmeVelPresenter) {
        this.presenter = ralmeVelPresenter;
    }

    @Override
    public final void run() {
        RalmeVelPresenter ralmeVelPresenter = this.presenter;
        Intrinsics.checkNotNullParameter(ralmeVelPresenter, "this$0");
        ralmeVelPresenter.refreshListener.onUtterancesChanged(ralmeVelPresenter.utterances);
    }
}
