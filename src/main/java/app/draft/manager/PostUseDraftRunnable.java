package app.draft.manager;

import com.eltator.library.video.draft.bean.Draft;

import app.draft.use.events.DraftUseBus;

/**
 * Runnable that publishes a DraftUseFinishEvent pairing the edited draft with its saved
 * replacement; DraftSaver posts it only when an existing draft was edited.
 */
public final class PostUseDraftRunnable implements Runnable {
    public final Draft draft;
    public final Draft finalDraft;

    public PostUseDraftRunnable(Draft draft, Draft finalDraft) {
        this.draft = draft;
        this.finalDraft = finalDraft;
    }

    @Override
    public final void run() {
        DraftUseBus.postFinish(draft, finalDraft);
    }
}
