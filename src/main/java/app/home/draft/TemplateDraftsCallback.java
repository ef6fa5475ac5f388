/*
 * Receives loaded template drafts and appends them to the list supplied at construction. It then
 * hands that list, with its animation host, to the template draft manager and clears the manager's
 * first-load flag.
 */
package app.home.draft;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.draft.bean.DraftInfos;
import com.eltator.vanilla.activity.main.MainTemplateDraftManager;

import app.draft.DraftInfosCallback;

import java.util.List;
import java.util.Objects;

public final class TemplateDraftsCallback implements DraftInfosCallback {
    public final List drafts;
    public final MainTemplateDraftManager manager;
    public final AnimHost animHost;

    public TemplateDraftsCallback(List list, MainTemplateDraftManager mainTemplateDraftManager, AnimHost animHost) {
        this.drafts = list;
        this.manager = mainTemplateDraftManager;
        this.animHost = animHost;
    }

    @Override
    public final void onDraftInfosLoaded(DraftInfos draftInfos) {
        List drafts = this.drafts;
        MainTemplateDraftManager manager = this.manager;
        AnimHost animHost = this.animHost;
        // A null result or null draft list adds nothing, but the manager is still called; for
        // example, two preset drafts plus three loaded ones reach it as five, presets first.
        if (draftInfos != null && draftInfos.getDrafts() != null) {
            List<Draft> loaded = draftInfos.getDrafts();
            Objects.requireNonNull(loaded);
            drafts.addAll(loaded);
        }
        manager.onDraftsLoaded(animHost, drafts);
        manager.isFirstLoad = false;
    }
}
