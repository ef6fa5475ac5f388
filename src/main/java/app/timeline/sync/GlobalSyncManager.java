/*
 * Tracks editor-wide dirty state rather than per-clip state. collectDirty merges the editor's
 * Dirty into its own and clears the editor's, returning false. syncGlobalDirty logs the pending
 * flags and gives syncLayerAt the merged value for listeners registered on MasterTimeline whose
 * flag is set. It then clears its Dirty and returns the listeners that are Committable. clear and
 * refresh do nothing, and syncClipDirty returns null.
 */
package app.timeline.sync;

import com.eltator.library.video.bean.flag.ClipDirtyFlag;
import com.eltator.library.video.bean.flag.Dirty;

import app.video.editor.timeline.TimelineEditor;
import app.timeline.master.MasterTimeline;
import app.log.AppLog;
import app.sync.Committable;
import app.sync.IndexedSync;
import app.sync.SyncListener;
import g.p.k.i.c1.c0.registry.ListenerEntry;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class GlobalSyncManager implements SyncHandler {
    public Dirty dirty;
    public final TimelineEditor presenterManager;

    public GlobalSyncManager(TimelineEditor timelineEditor) {
        this.presenterManager = timelineEditor;
        this.dirty = new Dirty();
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean collectDirty() {
        // Merging before clearing keeps changes from several collectDirty calls until the next
        // syncGlobalDirty.
        Dirty editorDirty = this.presenterManager.getDirty();
        this.dirty.addDirties(editorDirty);
        editorDirty.clearDirty();
        // Returns false whatever was merged.
        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public Set<Committable> syncClipDirty(List<? extends ListenerEntry<? extends SyncListener>> syncListeners, int flags) {
        return null;
    }

    @Override
    public Set<Committable> syncGlobalDirty(List<? extends ListenerEntry<? extends IndexedSync>> syncListeners) {
        boolean hasDirty;
        Dirty dirty2 = this.dirty;
        AppLog.debug("SyncManager", "-----------------------dirty-------------------");
        String check = ClipDirtyFlag.Companion.check(dirty2);
        if (check.length() > 0) {
            hasDirty = true;
        } else {
            hasDirty = false;
        }
        if (hasDirty) {
            // Only a non-empty check string is logged, prefixed with Global.
            AppLog.debug("SyncManager", "Global:" + check);
        }
        AppLog.debug("SyncManager", "-----------------------dirty-------------------");
        HashSet hashSet = new HashSet();
        for (ListenerEntry listenerEntry : syncListeners) {
            IndexedSync indexedSync = (IndexedSync) listenerEntry.listener;
            indexedSync.syncPresenter(this.presenterManager);
            // Only listeners registered for the master timeline receive global changes
            if (Objects.equals(listenerEntry.clipClass, MasterTimeline.class) && dirty2.isDirty(listenerEntry.dirtyFlag)) {
                indexedSync.syncLayerAt(this.presenterManager, dirty2.getDirtyValue());
                if (indexedSync instanceof Committable) {
                    hashSet.add(indexedSync);
                }
            }
        }
        // Cleared after all listeners run, so each of them tests the same flags; changes merged
        // later wait for the next call.
        this.dirty.clearDirty();
        return hashSet;
    }
}
