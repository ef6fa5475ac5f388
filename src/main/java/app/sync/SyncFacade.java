/*
 * Builds and fronts the sync machinery for one editor. The constructor creates a
 * ClipListenerManager, passed as the RegisterProvider of listeners, and an OpLayerStack, passed as
 * the LayerProvider, and wires both into a CommitManager and a SyncProcessManager. Listener
 * registration goes to the ClipListenerManager, named-layer calls go to the OpLayerStack, and
 * transaction and sync calls go to the SyncProcessManager, which alone keeps the transaction
 * stack. A dragging flag sits on top of this, so one drag maps to one synced transaction.
 */
package app.sync;

import com.eltator.vanilla.activity.video.op.OpManager;

import app.sync.commit.CommitManager;
import app.sync.manager.SyncProcessManager;
import app.timeline.ops.OpLayerStack;
import g.p.k.i.c1.c0.registry.ClipListenerManager;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import app.video.op.VideoOp;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SyncFacade implements SyncController {
    public final OpLayerStack syncRegistry;
    public final ClipListenerManager layerStore;
    public final CommitManager commitManager;
    public final SyncProcessManager processManager;

    public SyncFacade(TimelineEditor presenterManager, TimelineController drawerManager, VideoOp videoOp, OpManager opManager) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");
        Intrinsics.checkNotNullParameter(drawerManager, "drawerManager");
        Intrinsics.checkNotNullParameter(videoOp, "videoOp");
        Intrinsics.checkNotNullParameter(opManager, "opManager");
        this.layerStore = new ClipListenerManager();
        this.syncRegistry = new OpLayerStack();
        // The CommitManager reads and records ops through the same OpLayerStack that begin, end
        // and discard act on, so both see one layer state.
        this.commitManager = new CommitManager(this.syncRegistry, presenterManager, videoOp);
        // Created last because it needs the CommitManager as its CommitSender.
        this.processManager = new SyncProcessManager(this.layerStore, this.syncRegistry, this.commitManager, presenterManager, drawerManager, videoOp, opManager);
    }

    @Override
    public void syncNow() {
        this.processManager.syncNow();
    }

    @Override
    public void beginTransaction(boolean syncNvsAndOp) {
        this.processManager.beginTransaction(syncNvsAndOp);
    }

    @Override
    public void beginSync2() {
        beginTransaction(true);
    }

    public void begin(String layerName) {
        Intrinsics.checkNotNullParameter(layerName, "name");
        // Shortcut that opens the layer without ignoring sync.
        begin(layerName, false);
    }

    @Override
    public void begin(String layerName, boolean ignoreAllSync) {
        Intrinsics.checkNotNullParameter(layerName, "name");
        this.syncRegistry.begin(layerName, ignoreAllSync);
    }

    @Override
    public void discard(String layerName) {
        Intrinsics.checkNotNullParameter(layerName, "name");
        this.syncRegistry.discard(layerName);
    }

    @Override
    public void end(String layerName) {
        Intrinsics.checkNotNullParameter(layerName, "name");
        this.syncRegistry.end(layerName);
    }

    @Override
    public void commitTransaction() {
        this.processManager.commitTransaction();
    }

    @Override
    public void addListener(int behaviour, Class<?> clipType, SyncPresenter presenter) {
        Intrinsics.checkNotNullParameter(clipType, "clipClass");
        Intrinsics.checkNotNullParameter(presenter, "listener");
        this.layerStore.addListener(behaviour, clipType, presenter);
    }


    @Override
    public void addExcludingListener(int behaviour, Class<?> clipType, Class<?> excludedType, SyncPresenter presenter) {
        Intrinsics.checkNotNullParameter(clipType, "clipClass");
        Intrinsics.checkNotNullParameter(presenter, "listener");
        this.layerStore.addExcludingListener(behaviour, clipType, excludedType, presenter);
    }

    @Override
    public <T> T runUnsynced(Function0<? extends T> function) {
        Intrinsics.checkNotNullParameter(function, "function");
        // Behaves like the SyncManager default: nested inside a synced transaction, this is pushed
        // as synced, so its ops are still committed.
        this.processManager.beginTransaction(false);
        try {
            return function.invoke();
        } finally {
            this.processManager.commitTransaction();
        }
    }

    @Override
    public <T> T runSynced(Function0<? extends T> function) {
        Intrinsics.checkNotNullParameter(function, "function");
        // Called before try, so if it throws because an unsynced transaction is open, no commit
        // runs for it.
        beginSync2();
        try {
            return function.invoke();
        } finally {
            this.processManager.commitTransaction();
        }
    }

    /**
     * Set by startDrag and cleared by endDrag, so a drag that never started commits nothing.
     */
    public boolean dragging;

    @Override
    public void startDrag() {
        this.dragging = true;
        beginSync2();
    }

    @Override
    public void updateDrag() {
        // Outside any transaction this only logs and returns, so updateDrag before startDrag
        // changes nothing.
        syncNow();
    }

    @Override
    public void endDrag() {
        // A second endDrag, or one without a startDrag, does nothing, which keeps transaction
        // pushes and pops paired.
        if (this.dragging) {
            this.dragging = false;
            commitTransaction();
        }
    }

    @Override
    public boolean isDragging() {
        return this.dragging;
    }

    @Override
    public void setDragging(boolean dragging) {
        // Callers setting true must have a transaction open, because the next endDrag will then
        // commit one.
        this.dragging = dragging;
    }

    @Override
    public void cancelPending() {
        // Does nothing when no drag is open.
        endDrag();
    }
}
