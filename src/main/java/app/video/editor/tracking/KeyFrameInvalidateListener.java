/*
 * Redraws a key-frame view on each layer sync. syncLayerAt calls invalidate on the held
 * KeyFrameView whatever layer it is given, and syncPresenter hands this object to the shared
 * SyncListener default.
 */
package app.video.editor.tracking;

import app.sync.IndexedSync;
import app.sync.SyncListener;
import app.video.editor.timeline.TimelineEditor;
import com.eltator.vanilla.activity.video.widget.keyframe.KeyFrameView;

public final class KeyFrameInvalidateListener implements IndexedSync {
    public final KeyFrameView keyFrameView;

    public KeyFrameInvalidateListener(final KeyFrameView view) {
        this.keyFrameView = view;
    }

    @Override
    public void syncLayerAt(final TimelineEditor presenterManager, final int layer) {
        keyFrameView.invalidate();
    }

    @Override
    public void syncPresenter(final TimelineEditor presenterManager) {
        SyncListener.SyncListenerDefaults.applyCommitDefault(this, presenterManager);
    }
}
