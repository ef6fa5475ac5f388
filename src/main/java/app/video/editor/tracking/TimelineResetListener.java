/*
 * Resets the TimelineEditor's timeline on each layer sync, whatever layer arrives. syncPresenter
 * defers to the shared SyncListener default.
 */
package app.video.editor.tracking;

import app.sync.IndexedSync;
import app.sync.SyncListener;
import app.video.editor.timeline.TimelineEditor;

public final class TimelineResetListener implements IndexedSync {
    @Override
    public void syncLayerAt(final TimelineEditor presenterManager, final int layer) {
        presenterManager.resetTimeline();
    }

    @Override
    public void syncPresenter(final TimelineEditor presenterManager) {
        SyncListener.SyncListenerDefaults.applyCommitDefault(this, presenterManager);
    }
}
