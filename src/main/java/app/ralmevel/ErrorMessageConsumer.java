package app.ralmevel;

import h.a.y.Consumer;
import i.s.b.Intrinsics;

/**
 * Forwards an error's throwable to the presenter as a plain message string.
 */
public final class ErrorMessageConsumer implements Consumer {
    public final RalmeVelSubtitleCallback presenter;

    @Override
    public final void accept(Object o) {
        RalmeVelSubtitleCallback presenter = this.presenter;
        Throwable throwable = (Throwable) o;
        Intrinsics.e(throwable, "throwable");
        Intrinsics.c(presenter);
        String message = throwable.getMessage();
        // A throwable without a message is passed on as an empty string, so onError never receives
        // null.
        if (message == null) {
            message = "";
        }
        presenter.onError(message);
    }

    public ErrorMessageConsumer(RalmeVelSubtitleCallback presenter) {
        this.presenter = presenter;
    }
}
