/*
 * Lets SyncProcessManager queue Committables during syncs and drain them into one op list at the
 * outermost commit.
 */
package app.sync.manager;

import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.sync.Committable;

import java.util.Collection;
import java.util.List;

public interface CommitSender {
    List<BaseOp> commitSync();

    void addCommits(Collection<? extends Committable> collection);
}
