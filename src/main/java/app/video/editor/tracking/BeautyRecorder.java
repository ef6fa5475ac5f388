/*
 * Copies each synced video's beauty record onto its matching transition clip through the
 * TimelineEditor and remembers that transition clip. At commit, VideoOp applies beauty to each
 * remembered clip and then refreshes once. The clips list links the calls: onClipSync adds to it,
 * getOps and applyCommit read it, and clear empties it.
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
import com.eltator.vanilla.activity.video.op.bean.op.impl.BeautyOp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final public class BeautyRecorder implements VideoRecorder {

    public ArrayList<TransitionClip> clips = new ArrayList<>();

    @Override
    public void clear() {
        clips.clear();
    }

    @Nullable
    @Override
    public List<BaseOp> getOps() {
        // A single BeautyOp with no clip data stands for the whole batch. With no clips the result
        // is null, not an empty list.
        return clips.size() > 0 ? Collections.singletonList(new BeautyOp()) : null;
    }

    @Override
    public void onClipSync(@NonNull TimelineEditor presenterManager, @Nullable Track<?> track, @NonNull Clip clip, @NonNull Dirty dirty, @Nullable Object extra) {
        TransitionClip transitionClip = presenterManager.getTransitionClip(clip);
        if (transitionClip != null) {
            // The cast runs only after a transition clip is found. It requires the synced clip to
            // be a Video, or it throws ClassCastException.
            Video list = (Video) clip;
            presenterManager.setBeautyRecord(transitionClip, list.getBeautyRecord());
            clips.add(transitionClip);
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
            videoOp.applyBeauty(clip);
        }
        videoOp.refresh();
    }
}
