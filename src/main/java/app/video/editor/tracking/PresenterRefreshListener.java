/*
 * Refreshes the TimelineEditor on every layer sync, whichever layer is passed. syncPresenter
 * defers to the shared SyncListener default.
 */
package app.video.editor.tracking;

import app.sync.IndexedSync;
import app.sync.SyncListener;
import app.video.editor.timeline.TimelineEditor;

public final class PresenterRefreshListener implements IndexedSync {
    @Override
    public void syncLayerAt(final TimelineEditor presenterManager, final int layer) {
        presenterManager.refresh();
    }

    @Override
    public void syncPresenter(final TimelineEditor presenterManager) {
        SyncListener.SyncListenerDefaults.applyCommitDefault(this, presenterManager);
    }
}
