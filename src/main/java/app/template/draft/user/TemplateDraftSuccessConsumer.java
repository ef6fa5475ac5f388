/*
 * Success consumer that casts each emitted value to TemplateDraft and reports it to a
 * TemplateSaveListener's onSuccess.
 */
package app.template.draft.user;

import com.eltator.vanilla.template.business.model.TemplateDraft;

import app.template.draft.TemplateSaveListener;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateDraftSuccessConsumer implements Consumer {
    public final TemplateSaveListener listener;

    @Override
    public final void accept(Object value) {
        TemplateSaveListener listener = this.listener;
        TemplateDraft draft = (TemplateDraft) value;
        // With no listener the value is dropped; this consumer never calls onProgress or onError.
        if (listener != null) {
            Intrinsics.checkNotNullExpressionValue(draft, "templateDraft");
            listener.onSuccess(draft);
        }
    }

    public TemplateDraftSuccessConsumer(TemplateSaveListener templateSaveListener) {
        this.listener = templateSaveListener;
    }
}
