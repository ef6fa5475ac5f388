/*
 * RxJava error consumer: casts each emitted value to Throwable and hands it to onFailed.
 */
package app.video.effect.list.task;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class OnFailedConsumer implements Consumer {

    public final Function1 onFailed;

    public OnFailedConsumer(Function1 function1) {
        this.onFailed = function1;
    }

    @Override
    public final void accept(Object obj) {
        Function1 function1 = this.onFailed;
        // Non-Throwable values fail this cast; a null onFailed or a null value throws in the
        // checks before invoke.
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(function1, "$onFailed");
        Intrinsics.checkNotNullExpressionValue(th, "it");
        function1.invoke(th);
    }
}
