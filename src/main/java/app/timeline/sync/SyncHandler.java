/*
 * Contract shared by the clip-level and editor-level sync managers: collectDirty gathers dirty
 * state, and the two sync methods dispatch it to listeners and return the Committable ones.
 */
package app.timeline.sync;

import app.sync.Committable;
import app.sync.IndexedSync;
import app.sync.SyncListener;
import g.p.k.i.c1.c0.registry.ListenerEntry;

import java.util.List;
import java.util.Set;

public interface SyncHandler {
    void clear();

    boolean collectDirty();

    void refresh();

    Set<Committable> syncClipDirty(List<? extends ListenerEntry<? extends SyncListener>> syncListeners, int flags);

    Set<Committable> syncGlobalDirty(List<? extends ListenerEntry<? extends IndexedSync>> syncListeners);
}
