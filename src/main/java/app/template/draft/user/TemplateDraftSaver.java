/*
 * Forwards a finished draft save into an RxJava emitter, first attaching the saved draft to the
 * held template draft. Cancellation shows the draft-save error and emits nothing.
 */
package app.template.draft.user;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.template.business.model.TemplateDraft;

import app.core.VideoUtils;
import app.draft.manager.DraftSaveListener;

public final class TemplateDraftSaver implements DraftSaveListener {
    public final TemplateDraft templateDraft;
    public final io.reactivex.ObservableEmitter<Draft> subject;

    @Override
    public Draft getDraft() {
        return null;
    }

    public TemplateDraftSaver(TemplateDraft template, io.reactivex.ObservableEmitter<Draft> subject) {
        this.templateDraft = template;
        this.subject = subject;
    }

    @Override
    public void onSaved(Draft draft) {
        // The draft is set before onNext, so downstream subscribers see a template that already
        // holds it.
        templateDraft.setDraft(draft);
        subject.onNext(draft);
    }

    @Override
    public void onCancelled() {
        VideoUtils.showDraftSaveError(this);
    }
}
