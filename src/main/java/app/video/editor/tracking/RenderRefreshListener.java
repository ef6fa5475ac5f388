/*
 * Re-applies the RenderPresenter's current isRendering flag through refreshEnabled on each layer
 * sync, ignoring the layer. The presenter is fixed at construction, and syncPresenter uses the
 * shared SyncListener default.
 */
package app.video.editor.tracking;

import app.render.drawing.RenderPresenter;
import app.sync.IndexedSync;
import app.sync.SyncListener;
import app.video.editor.timeline.TimelineEditor;

public final class RenderRefreshListener implements IndexedSync {
    public final RenderPresenter render;

    @Override
    public void syncLayerAt(final TimelineEditor presenterManager, final int layer) {
        render.refreshEnabled(render.isRendering);
    }

    public RenderRefreshListener(final RenderPresenter render) {
        this.render = render;
    }

    @Override
    public void syncPresenter(final TimelineEditor presenterManager) {
        SyncListener.SyncListenerDefaults.applyCommitDefault(this, presenterManager);
    }
}
