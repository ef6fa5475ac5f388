/*
 * Draft save listener that completes a pending TemplateDraft. When the draft is saved, it attaches
 * the Draft and emits the template draft on the RxJava emitter.
 */
package app.template.draft;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.template.business.model.TemplateDraft;

import app.util.store.AppContext;
import app.draft.manager.DraftSaveListener;
import io.reactivex.ObservableEmitter;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateDraftListener implements DraftSaveListener {
    public final TemplateDraft templateDraft;
    public final ObservableEmitter<TemplateDraft> emitter;

    public TemplateDraftListener(TemplateDraft templateDraft, ObservableEmitter<TemplateDraft> emitter) {
        this.templateDraft = templateDraft;
        this.emitter = emitter;
    }

    @Override
    public void onSaved(Draft draft) {
        this.templateDraft.setDraft(draft);
        this.emitter.onNext(this.templateDraft);
    }

    @Override
    public void onCancelled() {
        // On cancellation this listener is passed to AppContext.showDraftSaveError, and the
        // emitter is not signalled, so the stream stays open.
        AppContext.showDraftSaveError(this);
    }

    @Override
    public Draft getDraft() {
        Intrinsics.checkNotNullParameter(this, "this");
        return null;
    }
}
