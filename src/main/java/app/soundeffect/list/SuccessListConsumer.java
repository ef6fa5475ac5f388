/*
 * Adapts a Kotlin function into an RxJava consumer for the built page list and forwards the list
 * unchanged.
 */
package app.soundeffect.list;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SuccessListConsumer implements Consumer<List<ListPagerInfo>> {
    public final Function1<List<ListPagerInfo>, Unit> onSuccess;

    public SuccessListConsumer(Function1<List<ListPagerInfo>, Unit> onSuccess) {
        this.onSuccess = onSuccess;
    }

    @Override
    public final void accept(List<ListPagerInfo> it) {
        // The function's Unit result is discarded.
        onSuccess.invoke(it);
    }
}
