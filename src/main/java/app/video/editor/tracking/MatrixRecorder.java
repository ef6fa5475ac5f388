/*
 * Looks up, for each synced video, the transition clip that the TimelineEditor returns from
 * getMatrixClip and records it. At commit, VideoOp changes each recorded clip's matrix before one
 * refresh. During sync it calls no setter of its own on the editor, only that lookup.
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
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.MatrixOp;

import java.util.ArrayList;
import java.util.List;

final public class MatrixRecorder implements VideoRecorder {

    public ArrayList<TransitionClip> clips = new ArrayList<>();

    @Override
    public void clear() {
        clips.clear();
    }

    @NonNull
    @Override
    public List<BaseOp> getOps() {
        ArrayList<BaseOp> baseOps = new ArrayList<>();
        // Creates one MatrixOp per recorded clip, in recording order, and an empty list when
        // nothing was recorded.
        for (TransitionClip clip : clips) {
            baseOps.add(new MatrixOp(clip));
        }
        return baseOps;
    }

    @Override
    public void onClipSync(@NonNull TimelineEditor presenterManager, @Nullable Track<?> track, @NonNull Clip clip, @NonNull Dirty dirty, @Nullable Object extra) {
        // The cast happens before the lookup, so every synced clip must be a Video. A null lookup
        // result records nothing.
        TransitionClip list = presenterManager.getMatrixClip((Video) clip);
        if(list!=null){
            clips.add(list);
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
            videoOp.changeClipMatrix(clip);
        }
        videoOp.refresh();
    }
}
