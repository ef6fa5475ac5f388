package app.template.draft;

import h.a.y.Consumer;
import i.s.a.Function1;
import i.s.b.Intrinsics;

public final class ThrowableHandlerConsumer implements Consumer {
    public final Function1 callback;

    public ThrowableHandlerConsumer(Function1 function1) {
        this.callback = function1;
    }

    /**
     * The callback runs first. The stack trace is printed afterwards, whether or not a callback
     * exists.
     */
    @Override
    public final void accept(Object obj) {
        Function1 function1 = this.callback;
        Throwable th = (Throwable) obj;
        if (function1 != null) {
            Intrinsics.d(th, "it");
            function1.invoke(th);
        }
        if (th != null) {
            th.printStackTrace();
        }
    }
}
