/*
 * Adapts a SyncListener into a SyncTarget, so it can also stand where a Committable is expected.
 * The listener methods, including both flags, go straight to the wrapped listener, and the commit
 * methods do no work. In CommitManager.commitSync such an object adds no ops, because getOps
 * returns null.
 */
package app.sync;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.editor.timeline.TimelineEditor;
import app.video.op.VideoOp;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 同步监听器，可应用同步操作，提交同步操作
 */
public final class SyncDelegate implements SyncTarget {
    public final SyncListener delegate;

    @Override
    public void applyCommit(TimelineEditor presenterManager, VideoOp videoOp) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");
        Intrinsics.checkNotNullParameter(videoOp, "videoOp");
    }

    @Override
    public List<BaseOp> getOps() {
        // Null here means commitSync neither appends nor records ops for this target.
        return null;
    }

    @Override
    public void finishCommit() {

    }

    @Override
    public boolean isIgnoreSync() {
        // The call is delegated rather than using SyncListener's default, so the wrapped
        // listener's own answer is kept.
        return delegate.isIgnoreSync();
    }

    @Override
    public boolean isSyncable() {
        return delegate.isSyncable();
    }

    public SyncDelegate(SyncListener pListener) {
        Intrinsics.checkNotNullParameter(pListener, "pListener");
        this.delegate = pListener;
    }

    @Override
    public void syncPresenter(TimelineEditor presenterManager) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");
        this.delegate.syncPresenter(presenterManager);
    }

    @Override
    public void onClipSync(TimelineEditor presenterManager, Track<?> track, Clip clip, Dirty dirty, Object o) {
        // Only presenterManager, clip and dirty are checked; track and o may be null and reach the
        // delegate as given.
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");
        Intrinsics.checkNotNullParameter(clip, "clip");
        Intrinsics.checkNotNullParameter(dirty, "dirty");
        this.delegate.onClipSync(presenterManager, track, clip, dirty, o);
    }
}
