/*
 * Runnable that hands a copied draft to the SaveCallback's onDraftSaved when run; with a null
 * callback it does nothing.
 */
package app.draft.manager;

import com.eltator.library.video.draft.bean.Draft;

import app.draft.SaveCallback;

public final class CopyDraftRunnable implements Runnable {
    public final SaveCallback callback;
    public final Draft copyDraft;

    public CopyDraftRunnable(SaveCallback callback, Draft copyDraft) {
        this.callback = callback;
        this.copyDraft = copyDraft;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onDraftSaved(copyDraft);
        }
    }
}
