/*
 * Hands the list emitted by an RxJava stream to the given Kotlin callback, after checking that
 * both the callback and the list are non-null.
 */
package app.soundeffect.list.rx;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SuccessConsumer implements Consumer {
    public final Function1 onSuccess;

    public SuccessConsumer(Function1 onSuccess) {
        this.onSuccess = onSuccess;
    }

    @Override
    public final void accept(Object obj) {
        Function1 onSuccess = this.onSuccess;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(onSuccess, "$onSuccess");
        Intrinsics.checkNotNullExpressionValue(list, "it");
        onSuccess.invoke(list);
    }
}
