package app.draft.manager;

import com.eltator.library.video.draft.bean.Draft;

/**
 * Runnable that delivers the saved draft to the listener's onSaved; DraftSaver posts it through
 * the main handler, and the listener must be non-null.
 */
public final class FinalDraftRunnable implements Runnable {
    public final DraftSaveListener listener;
    public final Draft finalDraft;

    public FinalDraftRunnable(DraftSaveListener listener, Draft finalDraft) {
        this.listener = listener;
        this.finalDraft = finalDraft;
    }

    @Override
    public final void run() {
        listener.onSaved(finalDraft);
    }
}
