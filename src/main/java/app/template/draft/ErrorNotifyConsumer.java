/*
 * Handles an Rx error by printing its stack trace and then passing it to the save listener's
 * onError, if a listener was given.
 */
package app.template.draft;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorNotifyConsumer implements Consumer {
    public final TemplateSaveListener callback;

    @Override
    public final void accept(Object value) {
        TemplateSaveListener callback = this.callback;
        Throwable throwable = (Throwable) value;
        // The trace is printed even when no listener is set.
        throwable.printStackTrace();
        if (callback != null) {
            Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
            callback.onError(throwable);
        }
    }

    public ErrorNotifyConsumer(TemplateSaveListener callback) {
        this.callback = callback;
    }
}
