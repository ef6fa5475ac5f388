/*
 * Collects Committables queued during syncs and, when commitSync is called, applies each one and
 * gathers their ops into the list the LayerProvider returns. The pending set is a HashSet, so a
 * Committable queued in several rounds is applied once per commit, in no fixed order. The ops each
 * Committable reports are both appended to the result and passed to recordOps.
 */
package app.sync.commit;

import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.log.AppLog;
import app.sync.Committable;
import app.sync.manager.CommitSender;
import app.sync.manager.LayerProvider;
import app.video.editor.timeline.TimelineEditor;
import app.video.op.VideoOp;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 同步操作的提交管理器
 */
public final class CommitManager implements CommitSender {
    /**
     * Filled by addCommits and emptied at the end of each commitSync.
     */
    public final HashSet<Committable> pendingCommits;
    public final LayerProvider layerProvider;
    public final TimelineEditor presenterManager;
    public final VideoOp videoOp;

    public CommitManager(LayerProvider mLayerProvider, TimelineEditor mPresenterManager, VideoOp mVideoOp) {
        Intrinsics.checkNotNullParameter(mLayerProvider, "mLayerProvider");
        Intrinsics.checkNotNullParameter(mPresenterManager, "mPresenterManager");
        Intrinsics.checkNotNullParameter(mVideoOp, "mVideoOp");
        this.layerProvider = mLayerProvider;
        this.presenterManager = mPresenterManager;
        this.videoOp = mVideoOp;
        this.pendingCommits = new HashSet<>();
    }


    @Override
    public void addCommits(Collection<? extends Committable> commits) {
        Intrinsics.checkNotNullParameter(commits, "commits");
        this.pendingCommits.addAll(commits);
    }


    @Override
    public List<BaseOp> commitSync() {
        long startTime = System.currentTimeMillis();
        AppLog.debug("SyncManager", "=======================commitSync======================");
        // Each Committable's ops are appended to this list, after whatever getOpList already
        // holds.
        List<BaseOp> pendingOps = this.layerProvider.getOpList();
        Iterator<Committable> iterator = this.pendingCommits.iterator();
        while (iterator.hasNext()) {
            Committable it = iterator.next();
            // applyCommit, getOps and then finishCommit run in that order for each Committable. A
            // throw here skips the clear below, so the set is left for the next commitSync.
            it.applyCommit(this.presenterManager, this.videoOp);
            List<BaseOp> ops = it.getOps();
            if (ops != null) {
                pendingOps.addAll(ops);
                this.layerProvider.recordOps(ops);
            }
            it.finishCommit();
        }
        for (BaseOp op : pendingOps) {
            AppLog.debug("SyncManager", String.valueOf(op.getDescription()));
        }
        AppLog.debug("SyncManager", "=======================commitSync[" + (System.currentTimeMillis() - startTime) + "]======================");
        this.pendingCommits.clear();
        return pendingOps;
    }
}
