/*
 * Success handler at the end of a TemplateDraft stream. It logs the thread the result arrived on
 * and reports the draft to the optional save listener's onSuccess.
 */
package app.template.draft;

import com.eltator.vanilla.template.business.model.TemplateDraft;

import app.log.AppLog;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateDraftCompleteConsumer implements Consumer {
    public final TemplateSaveListener callback;

    public TemplateDraftCompleteConsumer(TemplateSaveListener templateSaveListener) {
        this.callback = templateSaveListener;
    }

    @Override
    public final void accept(Object obj) {
        TemplateSaveListener templateSaveListener = this.callback;
        TemplateDraft templateDraft = (TemplateDraft) obj;
        AppLog.infoAll("TemplateDraftManager", Intrinsics.stringPlus("templateDraftComplete: ", Thread.currentThread().getName()));
        // With no listener the draft is only logged; otherwise the not-null check runs before the
        // listener receives the draft.
        if (templateSaveListener != null) {
            Intrinsics.checkNotNullExpressionValue(templateDraft, "templateDraft");
            templateSaveListener.onSuccess(templateDraft);
        }
    }
}
