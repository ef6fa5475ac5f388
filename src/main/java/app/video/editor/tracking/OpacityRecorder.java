/*
 * Hands each synced video to the TimelineEditor's setOpacity together with its matching transition
 * clip, and records that clip. At commit, opacity is applied to every recorded clip through
 * VideoOp before one refresh. The clips list carries state from onClipSync to getOps and
 * applyCommit until clear empties it.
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
import com.eltator.vanilla.activity.video.op.bean.op.impl.OpacityOp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final public class OpacityRecorder implements VideoRecorder {
    public ArrayList<TransitionClip> clips = new ArrayList<>();

    @Override
    public void clear() {
        clips.clear();
    }

    @Nullable
    @Override
    public List<BaseOp> getOps() {
        // Returns a single OpacityOp with no clip data for any non-empty record, and null when
        // nothing was recorded, so callers must check for null.
        return clips.size() > 0 ? Collections.singletonList(new OpacityOp()) : null;
    }

    @Override
    public void onClipSync(@NonNull TimelineEditor presenterManager, @Nullable Track<?> track, @NonNull Clip clip, @NonNull Dirty dirty, @Nullable Object extra) {
        TransitionClip transitionClip = presenterManager.getTransitionClip(clip);
        if (transitionClip != null) {
            Video list = (Video) clip;
            // Clips with no matching transition clip are skipped before this point, and the cast
            // requires the synced clip to be a Video.
            presenterManager.setOpacity(transitionClip, list);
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
            videoOp.applyOpacity(clip);
        }
        videoOp.refresh();
    }
}
