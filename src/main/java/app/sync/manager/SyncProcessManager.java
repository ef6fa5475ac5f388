/*
 * Runs nested sync transactions over the editor's clips and commits their results. Transactions
 * sit on a stack: only the outermost begin opens the videoOp and opManager transactions, and only
 * the outermost commit closes them. syncNow, which every commit runs first, repeats clip-dirty
 * rounds through the SyncHandlers until none collects dirty, then runs a global pass. The
 * Committables these passes return go to the CommitSender only while the top transaction is
 * synced.
 */
package app.sync.manager;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.op.OpManager;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.log.AppLog;
import app.sync.Committable;
import app.timeline.sync.DirtySyncManager;
import app.timeline.sync.GlobalSyncManager;
import app.timeline.sync.SyncHandler;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import app.video.op.VideoOp;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * 同步管理者
 */
public final class SyncProcessManager implements SyncManager {
    public final RegisterProvider registerProvider;
    public final LayerProvider layerProvider;
    public final CommitSender commitSender;
    public final TimelineEditor presenterManager;
    public final TimelineController drawerManager;
    public final VideoOp videoOp;
    public final OpManager opManager;
    /**
     * Invariant: all entries share one syncNvsAndOp value, which the checks in beginTransaction
     * keep.
     */
    public final Stack<Transaction2> transactions;
    public final ArrayList<SyncHandler> syncers;
    /**
     * Set when any synced transaction is popped and read only at the outermost commit, so one
     * synced inner transaction makes the whole commit send its ops.
     */
    public boolean syncOpPending;

    public SyncProcessManager(RegisterProvider mRegisterProvider, LayerProvider mLayerProvider, CommitSender mCommitSender, TimelineEditor mPresenterManager, TimelineController mDrawerManager, VideoOp mVideoOp, OpManager mOpManager) {
        Intrinsics.checkNotNullParameter(mRegisterProvider, "mRegisterProvider");
        Intrinsics.checkNotNullParameter(mLayerProvider, "mLayerProvider");
        Intrinsics.checkNotNullParameter(mCommitSender, "mCommitSender");
        Intrinsics.checkNotNullParameter(mPresenterManager, "mPresenterManager");
        Intrinsics.checkNotNullParameter(mDrawerManager, "mDrawerManager");
        Intrinsics.checkNotNullParameter(mVideoOp, "mVideoOp");
        Intrinsics.checkNotNullParameter(mOpManager, "mOpManager");
        this.registerProvider = mRegisterProvider;
        this.layerProvider = mLayerProvider;
        this.commitSender = mCommitSender;
        this.presenterManager = mPresenterManager;
        this.drawerManager = mDrawerManager;
        this.videoOp = mVideoOp;
        this.opManager = mOpManager;
        this.transactions = new Stack<>();
        this.syncers = new ArrayList<>();
        this.syncers.add(new DirtySyncManager(mPresenterManager));
        this.syncers.add(new GlobalSyncManager(mPresenterManager));
    }

    /**
     * Guards syncLayers against re-entry while a round is running; a nested call returns at once.
     */
    public boolean syncing;

    @Override
    public void beginSync2() {
        beginTransaction(true);
    }

    @Override
    public void syncNow() {
        // With no open transaction there is no mode to read, and isSyncNvsAndOp would fail on an
        // empty stack, so nothing is synced.
        if (!(this.transactions.size() > 0)) {
            AppLog.debug("SyncProcessManager", "sync not in Transaction");
            return;
        }
        long startTime = System.currentTimeMillis();
        this.presenterManager.startSyncBatch();
        this.presenterManager.startSyncUpdate();
        this.drawerManager.requestLayout();
        this.drawerManager.pausePlayback();
        // Clip-level rounds run to completion, starting at round 0, before the global pass below.
        syncLayers(0);
        HashSet commits = new HashSet();
        for (SyncHandler manager : this.syncers) {
            // The global pass uses presenter layers, while clip rounds use drawer layers.
            Set<Committable> set = manager.syncGlobalDirty(this.registerProvider.getPresenterLayers(isSyncNvsAndOp()));
            if (set != null) {
                commits.addAll(set);
            }
        }
        // In an unsynced transaction the collected Committables are dropped rather than queued.
        if (isSyncNvsAndOp()) {
            this.commitSender.addCommits(commits);
        }
        this.drawerManager.invalidateLayout();
        this.drawerManager.stopAnimation();
        this.presenterManager.finishSyncUpdate();
        this.presenterManager.finishSyncBatch();
        AppLog.debug("SyncManager", "--------------------syncCost:" + (System.currentTimeMillis() - startTime) + "--------------------");
    }

    @Override
    public void beginTransaction(boolean syncNvsAndOp) {
        boolean syncNvsAndOp2 = syncNvsAndOp;
        // sameMode ends false if any open transaction's mode differs from the requested one.
        boolean sameMode = true;
        Iterator<Transaction2> iterator = this.transactions.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Transaction2 info = iterator.next();
            if (info.syncNvsAndOp != syncNvsAndOp) {
                sameMode = false;
                break;
            }
        }
        // For example, a stack of [true] with a request for false pushes true, while a stack of
        // [false] with a request for true throws. Because the stack never mixes modes, a request
        // matching the current mode is pushed unchanged.
        if (!sameMode) {
            if (syncNvsAndOp) {
                throw new IllegalArgumentException("beginSync in Difference Transaction");
            }
            // 嵌套在同步事务中的不同步事务按同步处理
            syncNvsAndOp2 = true;
        }
        this.transactions.push(new Transaction2(syncNvsAndOp2));
        // Nested begins only push; the setup below runs once per outermost transaction.
        if (this.transactions.size() > 1) {
            return;
        }
        // Any clip still dirty before a transaction opens is logged and cleared, so it is not
        // synced in this transaction.
        for (Clip clip : this.presenterManager.getAllClips()) {
            if (clip.getDirty().isDirty()) {
                AppLog.error("SyncManager", Intrinsics.stringPlus(clip.getClass().getSimpleName(), " Lost Dirty"));
                clip.getDirty().clearDirty();
            }
        }
        for (SyncHandler syncer : this.syncers) {
            syncer.refresh();
        }
        this.videoOp.beginTransaction();
        this.opManager.beginTransaction();
    }

    public final boolean isSyncNvsAndOp() {
        return this.transactions.peek().syncNvsAndOp;
    }

    @Override
    public void commitTransaction() {
        // Syncing before the pop runs it under the mode of the transaction being closed.
        syncNow();
        // With no open transaction, syncNow returns and this pop throws EmptyStackException, so
        // begin and commit calls must pair up.
        Transaction2 info = this.transactions.pop();
        if (info.syncNvsAndOp) {
            this.syncOpPending = true;
        }
        // opManager receives the collected ops only if some popped transaction was synced.
        if (!(this.transactions.size() > 0)) {
            if (this.syncOpPending) {
                List<BaseOp> ops = this.commitSender.commitSync();
                this.videoOp.commitTransaction();
                this.opManager.commitTransaction(ops);
            } else {
                this.videoOp.commitTransaction();
                this.opManager.commitTransaction();
            }
            this.syncOpPending = false;
        }
    }

    public final void syncLayers(int index) {
        if (this.syncing) {
            return;
        }
        this.syncing = true;
        try {
            // Every handler's collectDirty is called, not just until the first true, and only
            // those returning true take part in this round.
            List<SyncHandler> collections = new ArrayList<>();
            for (SyncHandler manager : this.syncers) {
                if (manager.collectDirty()) {
                    collections.add(manager);
                }
            }
            boolean ignore = this.layerProvider.isIgnoreAllSync();
            // Either exit returns from inside try: the finally still clears the handlers and
            // resets syncing, and no further round starts.
            if (collections.isEmpty() || ignore) {
                if (ignore) {
                    AppLog.debug("SyncManager", "=======================ignoreSync====================");
                }
                return;
            } else {
                long startTime = System.currentTimeMillis();
                AppLog.debug("SyncManager", "=======================beginSync(" + index + ")====================");
                HashSet commits = new HashSet();
                for (SyncHandler manager2 : collections) {
                    // index tells each handler which round this is, starting at 0 from syncNow.
                    Set<Committable> set = manager2.syncClipDirty(this.registerProvider.getDrawerLayers(isSyncNvsAndOp()), index);
                    if (set != null) {
                        commits.addAll(set);
                    }
                }
                AppLog.debug("SyncManager", "=======================endSync(" + index + ")[" + (System.currentTimeMillis() - startTime) + "]====================");
                if (isSyncNvsAndOp()) {
                    this.commitSender.addCommits(commits);
                }
            }
        } finally {
            // Handlers are cleared after every round, even on a throw, so each round collects
            // dirty state afresh.
            for (SyncHandler syncer : this.syncers) {
                syncer.clear();
            }
            this.syncing = false;
        }
        // 同步后可能产生新的脏数据，继续下一轮直到没有需要同步的内容
        syncLayers(index + 1);
    }

    /**
     * One stack entry, holding the sync mode it was given. It is equal and hashed by that flag
     * alone: hash 1 for true and 0 for false.
     */
    public static final class Transaction2 {
        public final boolean syncNvsAndOp;

        public Transaction2(boolean syncNvsAndOp) {
            this.syncNvsAndOp = syncNvsAndOp;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Transaction2) {
                    return this.syncNvsAndOp == ((Transaction2) obj).syncNvsAndOp;
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            boolean z = this.syncNvsAndOp;
            if (z) {
                return 1;
            }
            return z ? 1 : 0;
        }

        public String toString() {
            return "TransactionInfo(syncNvsAndOp=" + this.syncNvsAndOp + ')';
        }
    }
}
