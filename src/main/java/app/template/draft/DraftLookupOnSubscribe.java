package app.template.draft;

import com.eltator.vanilla.template.draft.TemplateDraftManager;

import app.draft.DraftManager;
import h.a.m_2;
import h.a.n_2;
import i.s.b.Intrinsics;

/**
 * Subscription body that looks up one draft by id through the record cache.
 */
public final class DraftLookupOnSubscribe implements n_2 {
    public final TemplateDraftManager manager;

    public final long draftId;

    public DraftLookupOnSubscribe(TemplateDraftManager templateDraftManager, long draftId) {
        this.manager = templateDraftManager;
        this.draftId = draftId;
    }

    @Override
    public final void a(m_2 emitter) {
        TemplateDraftManager templateDraftManager = this.manager;
        long draftId = this.draftId;
        Intrinsics.e(templateDraftManager, "this$0");
        Intrinsics.e(emitter, "emitter");
        DraftManager templateRecordCache = templateDraftManager.getTemplateRecordCache();
        // With no record cache the lookup never starts and the emitter is never signalled.
        if (templateRecordCache != null) {
            templateRecordCache.loadDraftInfos(new DraftByIdFinder(emitter, draftId));
        }
    }
}
