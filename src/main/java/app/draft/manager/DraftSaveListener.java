/*
 * Supplies the draft being edited and receives save success or cancellation.
 */
package app.draft.manager;

import com.eltator.library.video.draft.bean.Draft;

public interface DraftSaveListener {
    default void onCancelled() {
    }

    void onSaved(Draft finalDraft);

    Draft getDraft();
}
