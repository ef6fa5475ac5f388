/*
 * Repositions the transition clip matched to each synced clip so that it ends at that clip's
 * in-point, and records it. At commit, every recorded clip is moved through VideoOp to the
 * in-point stored during sync, then refreshed once. applyCommit reads clip.getInPoint() rather
 * than recomputing it, so onClipSync must run first for the move to land correctly.
 */
package app.video.editor.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.video.editor.main.edit.sync.VideoRecorder;
import app.video.editor.main.edit.widget.track.recorder.RecorderDefaults;
import app.video.op.VideoOp;
import app.video.editor.timeline.TimelineEditor;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChildMoveOp;

import java.util.ArrayList;
import java.util.List;

final public class MoveRecorder implements VideoRecorder {

    public ArrayList<TransitionClip> clips = new ArrayList<>();

    @Override
    public void clear() {
        clips.clear();
    }

    @NonNull
    @Override
    public List<BaseOp> getOps() {
        ArrayList<BaseOp> baseOps = new ArrayList<>();
        for (TransitionClip clip : clips) {
            // Each recorded clip gets its own ChildMoveOp with MOVE_TYPE.CURRENT, and an empty
            // record yields an empty list.
            baseOps.add(new ChildMoveOp(clip, MOVE_TYPE.CURRENT));
        }
        return baseOps;
    }

    @Override
    public void onClipSync(@NonNull TimelineEditor presenterManager, @Nullable Track<?> track, @NonNull Clip clip, @NonNull Dirty dirty, @Nullable Object extra) {
        TransitionClip adapterPos = presenterManager.getTransitionClip(clip);
        if (adapterPos != null) {
            // the transition clip ends where the synced clip begins
            presenterManager.setInPoint(adapterPos, clip.getInPoint() - adapterPos.getPlayDuration());
            clips.add(adapterPos);
        }
    }

    @Override
    public boolean intercept() {
        RecorderDefaults.intercept(this);
        return false;
    }

    @Override
    public boolean isSyncable() {
        return false;
    }

    @Override
    public void prepare(@NonNull TimelineEditor presenterManager) {
        RecorderDefaults.prepare(this, presenterManager);
    }

    @Override
    public void applyCommit(@NonNull TimelineEditor presenterManager, @NonNull VideoOp videoOp) {
        for (TransitionClip clip : clips) {
            videoOp.moveClip(clip, clip.getInPoint(), false);
        }
        videoOp.refresh();
    }
}
