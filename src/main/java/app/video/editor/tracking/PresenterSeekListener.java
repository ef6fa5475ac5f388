/*
 * On every layer sync, whatever the layer, formats the current and total times with
 * VideoUtils.formatTime and hands both to TimelineEditor.updateProgress. syncPresenter uses the
 * shared SyncListener default.
 */
package app.video.editor.tracking;

import app.core.VideoUtils;
import app.sync.IndexedSync;
import app.sync.SyncListener;
import app.video.editor.timeline.TimelineEditor;

public final class PresenterSeekListener implements IndexedSync {
    @Override
    public void syncLayerAt(final TimelineEditor presenterManager, final int layer) {
        presenterManager.updateProgress(VideoUtils.formatTime(presenterManager.getCurrentTime()), VideoUtils.formatTime(presenterManager.getTotalTime()));
    }

    @Override
    public void syncPresenter(final TimelineEditor presenterManager) {
        SyncListener.SyncListenerDefaults.applyCommitDefault(this, presenterManager);
    }
}
