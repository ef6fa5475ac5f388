/*
 * An RxJava Consumer for error signals. It casts each item it receives to a Throwable and passes
 * that error's message to the callback given at construction.
 */
package app.ralmevel;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorMessageConsumer implements Consumer {
    public final RalmeVelSubtitleCallback presenter;

    @Override
    public final void accept(Object o) {
        RalmeVelSubtitleCallback presenter = this.presenter;
        Throwable throwable = (Throwable) o;
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Intrinsics.checkNotNull(presenter);
        String message = throwable.getMessage();
        // getMessage returns null for a Throwable built without a message. Substituting an empty
        // string means onError never receives null.
        if (message == null) {
            message = "";
        }
        presenter.onError(message);
    }

    public ErrorMessageConsumer(RalmeVelSubtitleCallback presenter) {
        this.presenter = presenter;
    }
}
