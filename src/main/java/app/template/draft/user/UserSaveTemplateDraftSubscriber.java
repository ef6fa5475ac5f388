/*
 * Saves a user template draft's record through the shared DraftManager, using a cover bitmap and
 * duration fixed at construction. The emitter goes to a TemplateDraftSaver along with the draft,
 * so that saver, not this method, signals downstream.
 */
package app.template.draft.user;

import android.graphics.Bitmap;

import com.eltator.vanilla.template.business.model.TemplateDraft;

import app.draft.DraftManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

public final class UserSaveTemplateDraftSubscriber implements ObservableOnSubscribe {
    public final TemplateDraft templateDraft;
    public final Bitmap bitmap;
    public final long duration;

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        TemplateDraft templateDraft = this.templateDraft;
        Bitmap bitmap = this.bitmap;
        long duration = this.duration;
        Intrinsics.checkNotNullParameter(templateDraft, "$templateDraft");
        Intrinsics.checkNotNullParameter(emitter, "it");
        DraftManager draftManager = DraftManager.getInstance();
        // A null DraftManager instance means no save and no signal from this method.
        if (draftManager != null) {
            draftManager.saveRecord(templateDraft.getRecord(), bitmap, duration, new TemplateDraftSaver(templateDraft, emitter));
        }
    }

    public UserSaveTemplateDraftSubscriber(TemplateDraft templateDraft, Bitmap bitmap, long duration) {
        this.templateDraft = templateDraft;
        this.bitmap = bitmap;
        this.duration = duration;
    }
}
