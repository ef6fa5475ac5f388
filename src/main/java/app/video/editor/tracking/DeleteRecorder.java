/*
 * Removes from the TimelineEditor the transition clip tied to each synced video's Transition and
 * records it. At commit, each recorded clip is deleted through VideoOp before one refresh. Unlike
 * the other recorders in this package, getOps emits one DeleteOp per removed clip, and isSyncable
 * reports true.
 */
package app.video.editor.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.video.editor.main.edit.sync.VideoRecorder;
import app.video.editor.main.edit.widget.track.recorder.RecorderDefaults;
import app.video.op.VideoOp;
import app.video.editor.timeline.TimelineEditor;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.DeleteOp;

import java.util.ArrayList;
import java.util.List;

final public class DeleteRecorder implements VideoRecorder {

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
            DeleteOp op = new DeleteOp(clip);
            baseOps.add(op);
        }
        return baseOps;
    }

    @Override
    public void onClipSync(@NonNull TimelineEditor presenterManager, @Nullable Track<?> track, @NonNull Clip clip, @NonNull Dirty dirty, @Nullable Object extra) {
        // The cast comes before any check, so every synced clip must be a Video. A Video without a
        // Transition is skipped and nothing is recorded.
        Video list = (Video) clip;
        Transition transition = list.getTransition();
        if (transition == null) {
            return;
        }
        TransitionClip clipOf = presenterManager.getTransitionClipOf(transition);
        if (clipOf != null) {
            // Removal happens at sync time, and applyCommit then repeats the delete on VideoOp
            // with false as the second argument.
            presenterManager.removeTransitionClip(clipOf);
            clips.add(clipOf);
        }
    }

    @Override
    public boolean intercept() {
        RecorderDefaults.intercept(this);
        return false;
    }

    @Override
    public boolean isSyncable() {
        return true;
    }

    @Override
    public void prepare(@NonNull TimelineEditor presenterManager) {
        RecorderDefaults.prepare(this, presenterManager);
    }

    @Override
    public void applyCommit(@NonNull TimelineEditor presenterManager, @NonNull VideoOp videoOp) {
        for (TransitionClip clip : clips) {
            videoOp.delete(clip, false);
        }
        videoOp.refresh();
    }
}
