/*
 * Error consumer for user template saves. It prints the throwable's stack trace and then reports
 * it to the listener's onError, which calls showDraftSaveError unless overridden.
 */
package app.template.draft.user;

import app.template.draft.TemplateSaveListener;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class UserTemplateErrorNotifyConsumer implements Consumer {
    public final TemplateSaveListener callback;

    @Override
    public final void accept(Object value) {
        TemplateSaveListener callback = this.callback;
        Throwable throwable = (Throwable) value;
        // Printing comes first, so the trace appears even when no listener is set.
        throwable.printStackTrace();
        if (callback != null) {
            Intrinsics.checkNotNullExpressionValue(throwable, "it");
            callback.onError(throwable);
        }
    }

    public UserTemplateErrorNotifyConsumer(TemplateSaveListener templateSaveListener) {
        this.callback = templateSaveListener;
    }
}
