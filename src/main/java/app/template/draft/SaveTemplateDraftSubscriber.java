/*
 * Saves a template draft's record through the template record cache when subscribed, taking the
 * cover bitmap and duration from the RecordBuilderRequest. The emitter is passed to a
 * TemplateDraftListener together with the draft, so completion signals come from saveRecord's
 * listener, not from this method.
 */
package app.template.draft;

import android.graphics.Bitmap;

import app.draft.DraftManager;

import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.draft.TemplateDraftManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

public final class SaveTemplateDraftSubscriber implements ObservableOnSubscribe {
    public final TemplateDraftManager templateDraftManager;
    public final TemplateDraft templateDraft;
    public final RecordBuilderRequest request;

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        TemplateDraftManager manager = this.templateDraftManager;
        TemplateDraft templateDraft = this.templateDraft;
        RecordBuilderRequest request = this.request;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(templateDraft, "$templateDraft");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // Both values are read at subscription time, so changes made to the request before
        // subscribing are picked up.
        Bitmap coverBitmap = request.getCoverBitmap();
        long duration = request.getDuration();
        DraftManager draftManager = manager.getTemplateRecordCache();
        // When the cache is null, nothing is saved and the emitter receives nothing from here.
        if (draftManager != null) {
            draftManager.saveRecord(templateDraft.getRecord(), coverBitmap, duration, new TemplateDraftListener(templateDraft, emitter));
        }
    }

    public SaveTemplateDraftSubscriber(TemplateDraftManager manager, TemplateDraft draft, RecordBuilderRequest request) {
        this.templateDraftManager = manager;
        this.templateDraft = draft;
        this.request = request;
    }
}
