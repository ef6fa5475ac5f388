/*
 * Error handler that hands the throwable to an optional Kotlin function and then prints its stack
 * trace.
 */
package app.template.draft;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ThrowableHandlerConsumer implements Consumer {
    public final Function1 callback;

    public ThrowableHandlerConsumer(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void accept(Object obj) {
        Function1 function1 = this.callback;
        Throwable th = (Throwable) obj;
        if (function1 != null) {
            Intrinsics.checkNotNullExpressionValue(th, "it");
            function1.invoke(th);
        }
        // The callback runs before the trace is printed, which is the opposite order from the
        // other error handlers in this package.
        if (th != null) {
            th.printStackTrace();
        }
    }
}
