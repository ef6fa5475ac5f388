/*
 * Runnable that smoothly scrolls the adapter presenter's RecyclerView to a position fixed when the
 * runnable is created.
 */
package app.ralmevel.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class SmoothScrollRunnable implements Runnable {
    public final int position;
    public final RalmeVelAdapterPresenter presenter;

    public SmoothScrollRunnable(RalmeVelAdapterPresenter ralmeVelAdapterPresenter, int i) {
        this.presenter = ralmeVelAdapterPresenter;
        this.position = i;
    }

    @Override
    public final void run() {
        RalmeVelAdapterPresenter owner = this.presenter;
        int target = this.position;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        RecyclerView rv = owner.rv;
        // rv is a late-initialized property of the presenter. Running before it is set throws an
        // uninitialized-property exception, so the throw null line is never reached.
        if (rv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rv");
            throw null;
        }
        rv.smoothScrollToPosition(target);
    }
}
