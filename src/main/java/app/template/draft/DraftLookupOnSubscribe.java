/*
 * Observable source that looks up one draft by id in the template manager's record cache. On
 * subscribe it asks the cache to load all draft infos and passes along a DraftByIdFinder. That
 * finder later emits the match, or an error, on the same emitter.
 */
package app.template.draft;

import com.eltator.vanilla.template.draft.TemplateDraftManager;

import app.draft.DraftManager;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class DraftLookupOnSubscribe implements ObservableOnSubscribe<Object> {
    public final TemplateDraftManager manager;

    public final long draftId;

    public DraftLookupOnSubscribe(TemplateDraftManager templateDraftManager, long draftId) {
        this.manager = templateDraftManager;
        this.draftId = draftId;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) {
        TemplateDraftManager templateDraftManager = this.manager;
        long draftId = this.draftId;
        Intrinsics.checkNotNullParameter(templateDraftManager, "this$0");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        DraftManager templateRecordCache = templateDraftManager.getTemplateRecordCache();
        // With no cache the emitter is left untouched, so the stream neither emits nor errors.
        if (templateRecordCache != null) {
            templateRecordCache.loadDraftInfos(new DraftByIdFinder(emitter, draftId));
        }
    }
}
