/*
 * Returns the listener entries SyncProcessManager syncs against: presenter layers for the global
 * pass and drawer layers for clip rounds, each asked with the top transaction's flag.
 */
package app.sync.manager;

import app.sync.IndexedSync;
import app.sync.SyncListener;
import g.p.k.i.c1.c0.registry.ListenerEntry;

import java.util.List;

public interface RegisterProvider {
    List<ListenerEntry<? extends IndexedSync>> getPresenterLayers(boolean syncNvsAndOp);

    List<ListenerEntry<? extends SyncListener>> getDrawerLayers(boolean syncNvsAndOp);
}
