/*
 * Gives CommitManager its op list and recordOps sink, and gives SyncProcessManager the
 * ignore-all-sync flag.
 */
package app.sync.manager;

import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import java.util.List;

public interface LayerProvider {
    boolean isIgnoreAllSync();

    List<BaseOp> getOpList();

    void recordOps(List<? extends BaseOp> list);
}
