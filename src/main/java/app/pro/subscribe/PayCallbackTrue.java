/*
 * Reports an unconditional success to a payment callback: when run, it invokes the held function
 * with "true", the same string AliPayTask sends when the status matches.
 */
package app.pro.subscribe;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PayCallbackTrue implements Runnable {
    public final Function1 callUp;

    @Override
    public final void run() {
        Function1 function1 = callUp;
        Intrinsics.checkNotNullParameter(function1, "$callUp");
        function1.invoke("true");
    }

    public PayCallbackTrue(Function1 function1) {
        this.callUp = function1;
    }
}
