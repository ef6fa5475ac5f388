/*
 * Receives a DraftInfos value; DraftManager.loadDraftInfos hands this callback to a background
 * runnable.
 */
package app.draft;

import com.eltator.vanilla.activity.draft.bean.DraftInfos;

public interface DraftInfosCallback {

    void onDraftInfosLoaded(DraftInfos draftInfos);

}
