/*
 * Error consumer that first passes the Throwable to a Kotlin callback, when one is set, and then
 * prints its stack trace.
 */
package app.template.draft.user;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorCallbackConsumer implements Consumer {
    public final Function1 callback;

    @Override
    public final void accept(Object value) {
        Function1 callback = this.callback;
        Throwable throwable = (Throwable) value;
        if (callback != null) {
            Intrinsics.checkNotNullExpressionValue(throwable, "it");
            callback.invoke(throwable);
        }
        // Unlike ErrorNotifyConsumer, this prints the trace after the callback, so a callback that
        // throws stops the trace from printing.
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    public ErrorCallbackConsumer(Function1 callback) {
        this.callback = callback;
    }
}
