/*
 * Tracks per-clip dirty state for the clips on the editor's tracks and dispatches it to registered
 * listeners. collectDirty rebuilds clipMap from the track list and keeps only clips whose own
 * Dirty is set. It stores that Dirty on the entry, merges it into globalDirty and clears it on the
 * clip. syncClipDirty then calls each listener for entries whose flag, clip class and track rules
 * match, and syncGlobalDirty passes globalDirty's value to indexed listeners and resets it. Both
 * return the listeners that are Committable.
 */
package app.timeline.sync;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.flag.ClipDirtyFlag;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;

import app.video.editor.timeline.TimelineEditor;
import app.log.AppLog;
import app.sync.Committable;
import app.sync.IndexedSync;
import app.sync.SyncListener;
import g.p.k.i.c1.c0.registry.ListenerEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DirtySyncManager implements SyncHandler {
    /**
     * Keyed by clip id, so a clip met twice in one pass keeps only its last entry.
     */
    public final HashMap<String, SyncPrepare> clipMap;
    /**
     * Union of the clip Dirty values collected since the last syncGlobalDirty, which clears it.
     */
    public final Dirty globalDirty;
    public final TimelineEditor presenterManager;

    /**
     * One clip's pending sync: its track, which is null for the origin clips of tracked 3D items,
     * its collected Dirty, and exists, which is true for entries built by collectDirty and false
     * for those built by refresh.
     */
    public static final class SyncPrepare {
        public final Clip clip;
        public Dirty dirty;
        public final boolean exists;
        public final Track<?> track;

        public SyncPrepare(Clip clip, Track<?> track, Dirty dirty, boolean exists) {
            this.clip = clip;
            this.track = track;
            this.dirty = null;
            this.exists = exists;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SyncPrepare)) {
                return false;
            }
            SyncPrepare syncPrepare = (SyncPrepare) obj;
            if (!java.util.Objects.equals(this.clip, syncPrepare.clip)) {
                return false;
            }
            if (!java.util.Objects.equals(this.track, syncPrepare.track)) {
                return false;
            }
            if (!java.util.Objects.equals(this.dirty, syncPrepare.dirty)) {
                return false;
            }
            return this.exists == syncPrepare.exists;
        }

        @Override
        public int hashCode() {
            // Combines the fields as ((clip * 31 + track) * 31 + dirty) * 31 + (exists ? 1 : 0),
            // where a null track or dirty counts as 0; clip must not be null.
            int hashCode = this.clip.hashCode() * 31;
            Track<?> track2 = this.track;
            int dirtyHash = 0;
            int hashCode2 = (hashCode + (track2 == null ? 0 : track2.hashCode())) * 31;
            Dirty dirty2 = this.dirty;
            if (dirty2 != null) {
                dirtyHash = dirty2.hashCode();
            }
            int result = (hashCode2 + dirtyHash) * 31;
            boolean existsFlag = this.exists;
            if (existsFlag) {
                existsFlag = true;
            }
            return result + (existsFlag ? 1 : 0);
        }

        @Override
        public String toString() {
            return "SyncPrepare(clip=" + this.clip + ", track=" + this.track + ", dirty=" + this.dirty
                    + ", isExists=" + this.exists + ')';
        }
    }

    public DirtySyncManager(TimelineEditor timelineEditor) {
        this.presenterManager = timelineEditor;
        this.globalDirty = new Dirty();
        this.clipMap = new HashMap<>();
    }

    @Override
    public Set<Committable> syncClipDirty(List<? extends ListenerEntry<? extends SyncListener>> syncListeners, int flags) {
        boolean hasDirty;
        AppLog.debug("SyncManager", "-----------------------dirty-------------------");
        // Logs each entry whose ClipDirtyFlag check string is non-empty, as clip class name, id
        // and that string.
        for (SyncPrepare syncPrepare : this.clipMap.values()) {
            ClipDirtyFlag.Companion companion = ClipDirtyFlag.Companion;
            Dirty dirty2 = syncPrepare.dirty;
            String check = companion.check(dirty2);
            if (check.length() > 0) {
                hasDirty = true;
            } else {
                hasDirty = false;
            }
            if (hasDirty) {
                AppLog.debug("SyncManager", syncPrepare.clip.getBaseClass().getSimpleName() + "," + syncPrepare.clip.getId() + ":" + check);
            }
        }
        AppLog.debug("SyncManager", "-----------------------dirty-------------------");
        Map<String, SyncPrepare> map = this.clipMap;
        HashSet hashSet = new HashSet();
        // Every listener entry is offered every clip, so one listener may run for many clips, yet
        // the HashSet holds it at most once.
        for (ListenerEntry listener : syncListeners) {
            SyncListener syncListener = (SyncListener) listener.listener;
            Class<?> clipClass = listener.clipClass;
            // The presenter is handed over even when no clip matches this listener.
            syncListener.syncPresenter(this.presenterManager);
            for (SyncPrepare syncPrepare2 : map.values()) {
                Clip clip = syncPrepare2.clip;
                Track<?> track2 = syncPrepare2.track;
                Dirty dirty3 = syncPrepare2.dirty;
                boolean exists = syncPrepare2.exists;
                Dirty dirty4 = dirty3;
                Object dirtyExtra = dirty3.getDirtyExtra(listener.dirtyFlag);
                // Trackless origin clips pass only if the listener ignores sync, and entries built
                // by refresh pass only if it is syncable.
                if ((track2 != null || syncListener.isIgnoreSync()) && (exists || syncListener.isSyncable())) {
                    // The listener's flag must be set on this clip's Dirty and the clip must be an
                    // instance of the listener's clip class.
                    if (dirty4.isDirty(listener.dirtyFlag) && clipClass.isAssignableFrom(clip.getClass())) {
                        Class<?> excludeClass = listener.excludeClipClass;
                        // A null exclude class excludes nothing; otherwise a subclass clip is
                        // skipped, e.g. a listener for Clip that excludes a subclass never sees
                        // that subclass.
                        if (excludeClass == null || !excludeClass.isAssignableFrom(clip.getClass())) {
                            syncListener.onClipSync(this.presenterManager, track2, clip, dirty4, dirtyExtra);
                            if (syncListener instanceof Committable) {
                                hashSet.add(syncListener);
                            }
                        }
                    }
                }
            }
        }
        return hashSet;
    }

    @Override
    public void clear() {
        this.clipMap.clear();
    }

    @Override
    public void refresh() {
        refreshClips(false);
    }

    @Override
    public boolean collectDirty() {
        refreshClips(true);
        // Entries whose clip reports nothing dirty are removed, so afterwards the map holds only
        // clips with changes.
        Iterator<Map.Entry<String, SyncPrepare>> it = this.clipMap.entrySet().iterator();
        while (it.hasNext()) {
            SyncPrepare value = it.next().getValue();
            Clip clip = value.clip;
            Dirty dirty3 = clip.getDirty();
            if (!dirty3.isDirty()) {
                it.remove();
            } else {
                // Stores the clip's Dirty on the entry for syncClipDirty and merges it into
                // globalDirty for syncGlobalDirty.
                value.dirty = dirty3;
                this.globalDirty.addDirties(dirty3);
                clip.clearDirty();
            }
        }
        // True when at least one clip has pending changes.
        if (!this.clipMap.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the entry for every clip on every track with one holding no Dirty; entries for
     * clips no longer on a track are not removed here.
     */
    public final void refreshClips(boolean exists) {
        for (Track track : this.presenterManager.getTrackList()) {
            Iterator it = track.getClips().iterator();
            while (it.hasNext()) {
                Clip clip = (Clip) it.next();
                Map map = this.clipMap;
                String id = clip.getId();
                map.put(id, new SyncPrepare(clip, track, null, exists));
                if (clip instanceof ITrackingItem) {
                    ITrackingItem trackingItem = (ITrackingItem) clip;
                    // Tracked 3D items carry their own source clips, which have no track
                    for (AbsTracking3DItem originClip : trackingItem.getTracking3DItems()) {
                        Clip originClip2 = originClip.getOriginClip();
                        Map map2 = this.clipMap;
                        String id2 = originClip2.getId();
                        map2.put(id2, new SyncPrepare(originClip2, null, null, exists));
                    }
                }
            }
        }
    }

    /**
     * Each listener gets the presenter, but only those whose flag is set in globalDirty get
     * syncLayerAt with the combined value.
     */
    @Override
    public Set<Committable> syncGlobalDirty(List<? extends ListenerEntry<? extends IndexedSync>> syncListeners) {
        HashSet hashSet = new HashSet();
        Iterator<? extends ListenerEntry<? extends IndexedSync>> it = syncListeners.iterator();
        while (it.hasNext()) {
            ListenerEntry listenerEntry = (ListenerEntry) it.next();
            IndexedSync indexedSync = (IndexedSync) listenerEntry.listener;
            indexedSync.syncPresenter(this.presenterManager);
            if (this.globalDirty.isDirty(listenerEntry.dirtyFlag)) {
                indexedSync.syncLayerAt(this.presenterManager, this.globalDirty.getDirtyValue());
                if (indexedSync instanceof Committable) {
                    hashSet.add(indexedSync);
                }
            }
        }
        // Cleared only after every listener has run, so each one tests the same merged flags.
        this.globalDirty.clearDirty();
        return hashSet;
    }
}
