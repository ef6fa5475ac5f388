/*
 * Wraps an IndexedSync and passes both sync calls to it after null checks. Its Committable side
 * holds no ops: applyCommit only checks its arguments, getOps returns null and finishCommit does
 * nothing.
 */
package app.sync;

import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.editor.timeline.TimelineEditor;
import app.video.op.VideoOp;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 同步监听器，可应用同步操作，提交同步操作
 */
public final class IndexedSyncDelegate implements IndexedSync, Committable {
    /**
     * Receives every syncLayerAt and syncPresenter call unchanged. It is set once, in the
     * constructor.
     */
    public final IndexedSync delegate;

    @Override
    public void applyCommit(TimelineEditor presenterManager, VideoOp videoOp) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");
        Intrinsics.checkNotNullParameter(videoOp, "videoOp");
    }

    @Override
    public List<BaseOp> getOps() {
        // A null result makes CommitManager.commitSync skip the add and recordOps steps for this
        // object.
        return null;
    }

    @Override
    public void finishCommit() {

    }

    public IndexedSyncDelegate(IndexedSync pListener) {
        Intrinsics.checkNotNullParameter(pListener, "pListener");
        this.delegate = pListener;
    }

    @Override
    public void syncLayerAt(TimelineEditor presenterManager, int i) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");
        this.delegate.syncLayerAt(presenterManager, i);
    }

    @Override
    public void syncPresenter(TimelineEditor presenterManager) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");
        this.delegate.syncPresenter(presenterManager);
    }
}
