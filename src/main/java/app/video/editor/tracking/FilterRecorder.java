/*
 * Mirrors each synced video's filter onto its matching transition clip. At commit, that filter, or
 * its absence, is pushed to VideoOp for every recorded clip before one refresh. applyCommit reads
 * the filter back from the transition clip itself, so onClipSync must run first for the right
 * filter to be applied.
 */
package app.video.editor.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.video.editor.main.edit.sync.VideoRecorder;
import app.video.editor.main.edit.widget.track.recorder.RecorderDefaults;
import app.video.op.VideoOp;
import app.video.editor.timeline.TimelineEditor;
import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.FilterOp;

import java.util.ArrayList;
import java.util.List;

final public class FilterRecorder implements VideoRecorder {

    public ArrayList<TransitionClip> clips = new ArrayList<>();

    @Override
    public void clear() {
        clips.clear();
    }

    @Override
    public boolean isSyncable() {
        return false;
    }

    @NonNull
    @Override
    public List<BaseOp> getOps() {
        ArrayList<BaseOp> baseOps = new ArrayList<>();
        // All recorded clips go into one FilterOp, and a TransitionClip can be added to the Video
        // list because it is a Video. No clips yields an empty list, not null.
        if (clips.size() > 0) {
            ArrayList<Video> list = new ArrayList<>();
            for (TransitionClip clip : clips) {
                list.add(clip);
            }
            baseOps.add(new FilterOp(list, false));
        }
        return baseOps;
    }

    @Override
    public void onClipSync(@NonNull TimelineEditor presenterManager, @Nullable Track<?> track, @NonNull Clip clip, @NonNull Dirty dirty, @Nullable Object extra) {
        TransitionClip transitionClip = presenterManager.getTransitionClip(clip);
        if (transitionClip != null) {
            Video list = (Video) clip;
            Filter filter = list.getFilter();
            // Passes filter.clone() rather than the video's own Filter object, and passes null
            // when the video has no filter.
            presenterManager.applyFilter(transitionClip, filter == null ? null : filter.clone());
            clips.add(transitionClip);
        }
    }

    @Override
    public boolean intercept() {
        RecorderDefaults.intercept(this);
        return false;
    }

    @Override
    public void prepare(@NonNull TimelineEditor presenterManager) {
        RecorderDefaults.prepare(this, presenterManager);
    }

    @Override
    public void applyCommit(@NonNull TimelineEditor presenterManager, @NonNull VideoOp videoOp) {
        for (TransitionClip video : clips) {
            Filter filter = video.getFilter();
            // A null filter, as set during sync from an unfiltered video, clears every filter on
            // the clip instead of applying one.
            if (filter == null) {
                videoOp.removeAllFilter(video);
            } else {
                videoOp.applyFilter(video, filter);
            }
        }
        videoOp.refresh();
    }
}
