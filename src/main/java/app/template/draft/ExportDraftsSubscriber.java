/*
 * Runs a draft export as an Observable source: on subscription it asks the template record cache
 * to update the given drafts from the origin draft. subscribe emits nothing itself. The emitter is
 * handed to a DraftCopyCallback, and any signals that reach downstream come through that callback
 * from updateDrafts.
 */
package app.template.draft;

import android.app.Activity;

import app.draft.DraftManager;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.template.draft.TemplateDraftManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ExportDraftsSubscriber implements ObservableOnSubscribe<Object> {
    public final TemplateDraftManager templateDraftManager;
    public final Activity activity;
    public final Draft originDraft;
    public final List drafts;

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) {
        TemplateDraftManager manager = this.templateDraftManager;
        Activity activity = this.activity;
        Draft originDraft = this.originDraft;
        List drafts = this.drafts;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(originDraft, "$originDraft");
        Intrinsics.checkNotNullParameter(drafts, "$drafts");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // getTemplateRecordCache may return null; in that case updateDrafts is not called and this
        // method sends no signal to the emitter.
        DraftManager draftManager = manager.getTemplateRecordCache();
        if (draftManager != null) {
            draftManager.updateDrafts(originDraft, drafts, new DraftCopyCallback(emitter));
        }
    }

    public ExportDraftsSubscriber(TemplateDraftManager manager, Activity activity, Draft originDraft, List drafts) {
        this.templateDraftManager = manager;
        this.activity = activity;
        this.originDraft = originDraft;
        this.drafts = drafts;
    }
}
