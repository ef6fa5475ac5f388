package app.sync;

import app.sync.manager.SyncManager;
import app.timeline.ops.OpLayerListener;
import g.p.k.i.c1.c0.registry.ClipListenerRegistry;

/**
 * Single entry point that combines listener registration, op-layer handling and transaction
 * control.
 */
public interface SyncController extends ClipListenerRegistry, OpLayerListener, SyncManager {

    /**
     * A selector drag on the timeline: startDrag opens a synced transaction, updateDrag syncs the
     * change so far, and endDrag commits the transaction when a drag is open.
     */
    void startDrag();

    void updateDrag();

    void endDrag();

    boolean isDragging();

    void setDragging(boolean dragging);

    /**
     * Pending sync work is closed before a job reads the clip list (the voice recording, when a
     * take starts): a drag still open is ended, its transaction committed.
     */
    void cancelPending();
}
