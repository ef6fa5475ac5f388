/*
 * Compares the assigned transition durations on a synced video, and on the video returned by
 * getCounterpartVideo, with the synced video's play duration. It unassigns, and removes from the
 * editor, the transitions that the play duration cannot hold. Each removed transition clip is
 * recorded; getOps turns each into a DeleteOp, and applyCommit deletes each through VideoOp.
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

/**
 * Unassigns and removes the transitions around a clip that no longer fit its play duration.
 */
final public class TransitionTrimRecorder implements VideoRecorder {

    /**
     * Each onClipSync call can add zero, one or two removed transition clips here.
     */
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
        for (TransitionClip clip : clips) {
            DeleteOp op = new DeleteOp(clip);
            baseOps.add(op);
        }
        return baseOps;
    }

    @Override
    public void onClipSync(@NonNull TimelineEditor presenterManager, @Nullable Track<?> track, @NonNull Clip clip, @NonNull Dirty dirty, @Nullable Object extra) {
        Video v1 = (Video) clip;
        Video v2 = presenterManager.getCounterpartVideo(v1);
        Transition transition1 =  v1.getTransition();
        TransitionClip clip1 =  presenterManager.getTransitionClipOf(transition1);
        Transition transition2 = null;
        TransitionClip clip2 = null;
        if (v2 != null) {
            transition2 = v2.getTransition();
            if (transition2 != null) {
                clip2 =  presenterManager.getTransitionClipOf(transition2);
            }
        }
        // A missing or unassigned transition counts as 0. If both durations are 0, the method
        // returns before changing anything.
        Long tt1 = (transition1 != null && transition1.isAssigned()) ? transition1.getDuration() : 0;
        Long tt2 = (transition2 != null && transition2.isAssigned()) ? transition2.getDuration() : 0;

        if(tt2 == 0 && tt1 == 0){
            return;
        }

        Transition targetTransition = null;
        long duration = 0;
        TransitionClip target = null;
        // Picks the longer of the two transitions as the target. When the durations are equal,
        // targetTransition stays null and the first branch below runs.
        if(tt2 > tt1){
            target = clip2;
            duration = tt2;
            targetTransition = transition2;
        }else if(tt2 < tt1){
            target = clip1;
            duration = tt1;
            targetTransition = transition1;
        }

        if(targetTransition == null){
            // 第一种 没有长的 转场(两者时长相等)
            if ( v1.getPlayDuration() < tt2 ) {
                if(transition2 != null){
                    transition2.unAssign();
                }
                if(clip2 != null){
                    presenterManager.removeTransitionClip(clip2);
                    clips.add(clip2);
                }
                if(transition1 != null){
                    transition1.unAssign();
                }
                if(clip1 != null){
                    presenterManager.removeTransitionClip(clip1);
                    clips.add(clip1);
                }
            }
        }else{
            // 第二种 一长一短
            long bus = (tt1 + tt2) / 2;
            if(v1.getPlayDuration() >= bus){
                // 长转场需要删除
                if(v1.getPlayDuration() < duration){
                    targetTransition.unAssign();
                    // The longer transition is unassigned even when its clip lookup returned null;
                    // only the removal and recording depend on the clip.
                    if(target != null){
                        presenterManager.removeTransitionClip(target);
                        clips.add(target);
                    }
                }
            }else{
                // 全删除
                if(transition2 != null){
                    transition2.unAssign();
                }
                if(clip2 != null){
                    presenterManager.removeTransitionClip(clip2);
                    clips.add(clip2);
                }
                if(transition1 != null){
                    transition1.unAssign();
                }
                if(clip1 != null){
                    presenterManager.removeTransitionClip(clip1);
                    clips.add(clip1);
                }
            }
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
        // Deletes each clip removed during onClipSync, in recording order, using the
        // single-argument delete.
        for (TransitionClip clip : clips) {
            videoOp.delete(clip);
        }
    }
}
