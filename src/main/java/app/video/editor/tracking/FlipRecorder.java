/*
 * Copies each synced video's flip flag onto its matching transition clip and records that clip. At
 * commit, VideoOp.flip is called on each recorded clip before one refresh. The clips list is the
 * shared state: onClipSync fills it, getOps and applyCommit read it, and clear resets it.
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
import com.eltator.vanilla.activity.video.op.bean.op.impl.FlipOp;

import java.util.ArrayList;
import java.util.List;

final public class FlipRecorder implements VideoRecorder {
    public ArrayList<TransitionClip> clips = new ArrayList<>();

    @Override
    public void clear() {
        clips.clear();
    }

    @NonNull
    @Override
    public List<BaseOp> getOps() {
        ArrayList<BaseOp> baseOps = new ArrayList<>();
        // Groups every recorded clip into one FlipOp, using a Clip list. Nothing recorded gives an
        // empty list rather than null, unlike the Adjust, Beauty and Opacity recorders.
        if (clips.size() > 0) {
            ArrayList<Clip> list = new ArrayList<>();
            for (TransitionClip clip : clips) {
                list.add(clip);
            }
            baseOps.add(new FlipOp(list));
        }
        return baseOps;
    }

    @Override
    public void onClipSync(@NonNull TimelineEditor presenterManager, @Nullable Track<?> track, @NonNull Clip clip, @NonNull Dirty dirty, @Nullable Object extra) {
        TransitionClip transitionClip = presenterManager.getTransitionClip(clip);
        if (transitionClip != null) {
            // This is reached only when a transition clip exists, and the synced clip must then be
            // a Video or the cast throws.
            Video list = (Video) clip;
            presenterManager.setFlip(transitionClip, list.isFlip());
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
            // Called once per recorded clip with no flag argument, after setFlip has stored the
            // video's flag during sync.
            videoOp.flip(clip);
        }
        videoOp.refresh();
    }
}
