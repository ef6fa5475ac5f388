/*
 * Passed to DraftManager.updateDrafts, which also accepts null instead.
 */
package app.draft;

import com.eltator.library.video.draft.bean.Draft;

public interface SaveCallback {

    void onFinished();

    void onDraftSaved(Draft draft);

}
