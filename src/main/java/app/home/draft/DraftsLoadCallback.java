package app.home.draft;

import com.eltator.vanilla.activity.draft.bean.DraftInfos;

import app.draft.DraftInfosCallback;

import java.util.List;

public final class DraftsLoadCallback implements DraftInfosCallback {
    public final HomeDraftPresenter presenter;
    public final List drafts;
    public final AnimHost animHost;

    public DraftsLoadCallback(HomeDraftPresenter homeDraftPresenter, List list, AnimHost animHost) {
        this.presenter = homeDraftPresenter;
        this.drafts = list;
        this.animHost = animHost;
    }

    /**
     * A null result or a null draft list adds nothing, but the presenter is still updated. Drafts
     * are appended to the shared list and never cleared here, so repeated loads accumulate.
     */
    @Override
    public final void onDraftInfosLoaded(DraftInfos draftInfos) {
        HomeDraftPresenter presenter = this.presenter;
        List drafts = this.drafts;
        AnimHost animHost = this.animHost;
        if (draftInfos != null && draftInfos.getDrafts() != null) {
            drafts.addAll(draftInfos.getDrafts());
        }
        presenter.loadDemoDrafts(drafts);
        // Show the drafts now if the list animation is done, else keep them until it is.
        if (presenter.activity.mainController.recyclerVisible) {
            presenter.onDraftsLoaded(animHost, drafts);
        } else {
            presenter.pendingDrafts = new DraftsHolder(animHost, drafts);
        }
        // Only the first load cleans the files no draft links; the flag is cleared afterwards either
        // way.
        if (presenter.isFirstLoad) {
            presenter.cleanUnusedFiles(drafts);
        }
        presenter.isFirstLoad = false;
    }
}
