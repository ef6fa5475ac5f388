/*
 * Binds each synced clip's matching transition clip to the clip as a Video through the
 * TimelineEditor and records it. At commit, VideoOp applies an adjustment to each recorded clip
 * and then refreshes once. The clips list carries state between calls: onClipSync fills it, getOps
 * and applyCommit read it, and clear empties it, so a commit sees only clips synced since the last
 * clear.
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
import com.eltator.vanilla.activity.video.op.bean.op.impl.AdjustOp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdjustRecorder implements VideoRecorder {

    /**
     * There is no duplicate check, so a clip synced twice is adjusted twice in applyCommit.
     */
    public ArrayList<TransitionClip> clips = new ArrayList<>();

    @Override
    public void clear() {
        clips.clear();
    }

    @Nullable
    @Override
    public List<BaseOp> getOps() {
        // Any non-empty record yields one AdjustOp that carries no clip data. An empty record
        // yields null rather than an empty list, so callers must handle null.
        return clips.size() > 0 ? Collections.singletonList(new AdjustOp()) : null;
    }

    @Override
    public void onClipSync(@NonNull TimelineEditor presenterManager, @Nullable Track<?> track, @NonNull Clip clip, @NonNull Dirty dirty, @Nullable Object extra) {
        TransitionClip transitionClip = presenterManager.getTransitionClip(clip);
        if (transitionClip != null) {
            presenterManager.bindVideo(transitionClip, (Video) clip);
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
            videoOp.applyAdjust(clip);
        }
        videoOp.refresh();
    }
}
