/*
 * Error handler for a TemplateDraft stream that prints the throwable's stack trace and then
 * forwards it to the optional save listener's onError.
 */
package app.template.draft;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateDraftErrorConsumer implements Consumer {
    public final TemplateSaveListener callback;

    public TemplateDraftErrorConsumer(TemplateSaveListener templateSaveListener) {
        this.callback = templateSaveListener;
    }

    @Override
    public final void accept(Object obj) {
        TemplateSaveListener templateSaveListener = this.callback;
        Throwable th = (Throwable) obj;
        // The trace is printed before the listener check, so failures are still printed when there
        // is no listener.
        th.printStackTrace();
        if (templateSaveListener != null) {
            Intrinsics.checkNotNullExpressionValue(th, "throwable");
            templateSaveListener.onError(th);
        }
    }
}
