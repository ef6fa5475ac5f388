/*
 * Rx success consumer that casts each emitted value to TemplateDraft and hands it to the
 * callback's onSuccess.
 */
package app.template.draft;

import com.eltator.vanilla.template.business.model.TemplateDraft;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateDraftCallbackConsumer implements Consumer {
    public final TemplateDraftCallback listener;

    @Override
    public final void accept(Object value) {
        TemplateDraftCallback listener = this.listener;
        TemplateDraft draft = (TemplateDraft) value;
        // A null listener drops the value; a value that is not a TemplateDraft fails the cast
        // before this check.
        if (listener != null) {
            Intrinsics.checkNotNullExpressionValue(draft, "templateDraft");
            listener.onSuccess(draft);
        }
    }

    public TemplateDraftCallbackConsumer(TemplateDraftCallback templateDraftCallback) {
        this.listener = templateDraftCallback;
    }
}
