/*
 * Passes an error from an RxJava stream to the given Kotlin callback, after checking that both the
 * callback and the error are non-null.
 */
package app.soundeffect.list.rx;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FailureConsumer implements Consumer {
    public final Function1 onFailed;

    public FailureConsumer(Function1 onFailed) {
        this.onFailed = onFailed;
    }

    @Override
    public final void accept(Object obj) {
        Function1 onFailed = this.onFailed;
        Throwable throwable = (Throwable) obj;
        Intrinsics.checkNotNullParameter(onFailed, "$onFailed");
        Intrinsics.checkNotNullExpressionValue(throwable, "it");
        onFailed.invoke(throwable);
    }
}
