/*
 * Adapts a Kotlin one-argument function into an RxJava error consumer and hands each Throwable to
 * it unchanged.
 */
package app.soundeffect.list;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FailureConsumer implements Consumer<Throwable> {
    public final Function1<Throwable, Unit> onFailed;

    public FailureConsumer(Function1<Throwable, Unit> onFailed) {
        this.onFailed = onFailed;
    }

    @Override
    public final void accept(Throwable it) {
        // The function's Unit result is discarded.
        onFailed.invoke(it);
    }
}
