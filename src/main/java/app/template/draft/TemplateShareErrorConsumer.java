/*
 * Error handler that prints the throwable's stack trace and then passes it to an optional
 * TemplateDraftCallback's onError.
 */
package app.template.draft;

import com.eltator.vanilla.template.exception.TemplateShareGetException;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateShareErrorConsumer implements Consumer {
    public final TemplateDraftCallback callback;

    public TemplateShareErrorConsumer(TemplateDraftCallback templateDraftCallback) {
        this.callback = templateDraftCallback;
    }

    @Override
    public final void accept(Object obj) throws TemplateShareGetException{
        TemplateDraftCallback templateDraftCallback = this.callback;
        Throwable th = (Throwable) obj;
        th.printStackTrace();
        // With a null callback, the error is only printed as a stack trace.
        if (templateDraftCallback != null) {
            Intrinsics.checkNotNullExpressionValue(th, "it");
            templateDraftCallback.onError(th);
        }
    }
}
