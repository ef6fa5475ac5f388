package app.template.draft;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.template.business.model.TemplateDraft;

import app.util.store.AppContext;
import app.draft.manager.DraftSaveListener;
import h.a.m_2;
import i.Metadata;
import i.s.b.Intrinsics;

@Metadata
public final class TemplateDraftListener implements DraftSaveListener {
    public final TemplateDraft templateDraft;
    public final m_2<TemplateDraft> emitter;

    public TemplateDraftListener(TemplateDraft templateDraft, m_2<TemplateDraft> emitter) {
        this.templateDraft = templateDraft;
        this.emitter = emitter;
    }

    /**
     * The saved draft is attached to the held TemplateDraft, and that same instance is emitted.
     */
    @Override
    public void onSaved(Draft draft) {
        this.templateDraft.setDraft(draft);
        this.emitter.onNext(this.templateDraft);
    }

    @Override
    public void onCancelled() {
        AppContext.showDraftSaveError(this);
    }

    /**
     * Always returns null, because this listener holds no draft of its own.
     */
    @Override
    public Draft getDraft() {
        Intrinsics.e(this, "this");
        return null;
    }
}
