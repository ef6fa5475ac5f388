/*
 * An Rx error consumer that passes the throwable's message to the subtitle callback, using "" when
 * the message is null, then resets the view model's pendingTasks to 0.
 */
package app.ralmevel;

import com.eltator.vanilla.activity.ralmevel.RalmeVelViewModel;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class RalmeVelErrorConsumer implements Consumer {
    public final RalmeVelSubtitleCallback callback;
    public final RalmeVelViewModel viewModel;

    public RalmeVelErrorConsumer(RalmeVelSubtitleCallback callback, RalmeVelViewModel viewModel) {
        this.callback = callback;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object it) {
        RalmeVelSubtitleCallback callback = this.callback;
        RalmeVelViewModel viewModel = this.viewModel;
        Throwable throwable = (Throwable) it;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // A null callback throws here, before onError, and pendingTasks is then not reset.
        Intrinsics.checkNotNull(callback);
        String message = throwable.getMessage();
        if (null == message) {
            message = "";
        }

        callback.onError(message);
        // The reset happens after the error is delivered, so the callback still sees the old
        // count.
        viewModel.pendingTasks.set(0);
    }
}
