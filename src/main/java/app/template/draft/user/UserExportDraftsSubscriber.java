/*
 * Observable source for exporting user template drafts: on subscription it asks the shared
 * DraftManager instance to update the given drafts from the origin draft. It differs from
 * ExportDraftsSubscriber in two ways. It uses DraftManager.getInstance() instead of the manager's
 * record cache, and it hands the emitter to a DraftCopySubscriber, which is where downstream
 * signals come from.
 */
package app.template.draft.user;

import android.app.Activity;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.template.draft.user.UserTemplateDraftManager;

import app.draft.DraftManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class UserExportDraftsSubscriber implements ObservableOnSubscribe {
    public final UserTemplateDraftManager manager;
    public final Activity activity;
    public final Draft originDraft;
    public final List drafts;

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        UserTemplateDraftManager manager = this.manager;
        Activity activity = this.activity;
        Draft originDraft = this.originDraft;
        List drafts = this.drafts;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(originDraft, "$originDraft");
        Intrinsics.checkNotNullParameter(drafts, "$drafts");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        DraftManager draftManager = DraftManager.getInstance();
        // If getInstance returns null, updateDrafts is skipped and this method sends nothing to
        // the emitter.
        if (draftManager != null) {
            draftManager.updateDrafts(originDraft, drafts, new DraftCopySubscriber(emitter));
        }
    }

    public UserExportDraftsSubscriber(UserTemplateDraftManager userTemplateDraftManager, Activity activity, Draft originDraft, List drafts) {
        this.manager = userTemplateDraftManager;
        this.activity = activity;
        this.originDraft = originDraft;
        this.drafts = drafts;
    }
}
