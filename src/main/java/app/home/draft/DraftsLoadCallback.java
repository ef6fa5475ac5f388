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
        presenter.updateDrafts(drafts);
        // Show the drafts now if the list animation is done, else keep them until it is.
        if (presenter.activity.animator.recyclerVisible) {
            presenter.displayDrafts(animHost, drafts);
        } else {
            presenter.pendingDrafts = new DraftsHolder(animHost, drafts);
        }
        // onFirstDraftsLoaded runs only on the first callback; the flag is cleared afterwards
        // either way.
        if (presenter.isFirstLoad) {
            presenter.onFirstDraftsLoaded(drafts);
        }
        presenter.isFirstLoad = false;
    }
}
