package app.sync;

import app.sync.manager.SyncManager;
import app.timeline.ops.OpLayerListener;
import g.p.k.i.c1.c0.registry.ClipListenerRegistry;

/**
 * Single entry point that combines listener registration, op-layer handling and transaction
 * control.
 */
public interface SyncController extends ClipListenerRegistry, OpLayerListener, SyncManager {

}
