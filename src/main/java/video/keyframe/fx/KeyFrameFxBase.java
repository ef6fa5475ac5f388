/*
 * Template for syncing a clip's keyframes onto an SDK video fx. Subclasses supply parameter-level
 * hooks, and the base decides when each runs. Every timed write goes through toFrameTime, which
 * uses ClipSync to find the video's transition, and times that map below zero are dropped.
 * applyKeyFrames writes either the clip's constant value or one keyframe per stored entry, and
 * resetFx clears the fx before repeating that.
 */
package video.keyframe.fx;

import com.meicam.sdk.NvsVideoFx;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.keyframe.KeyFrames;

import app.timeline.mastertrack.ClipSync;

import java.util.Map;

public abstract class KeyFrameFxBase {
    public final ClipSync clipSync;

    public abstract boolean hasKeyFrames(NvsVideoFx fx);

    public abstract void clearKeyFrames(NvsVideoFx fx);

    public abstract void writeKeyFrameAt(Video clip, long frameTime, KeyFrame keyFrame, NvsVideoFx fx);

    public abstract void removeKeyFrameAt(Video clip, long frameTime, KeyFrame keyFrame, NvsVideoFx fx);

    public abstract void applyClipValue(Video clip, NvsVideoFx fx);

    public abstract void applyKeyFrameValue(Video clip, KeyFrame keyFrame, NvsVideoFx fx);

    public void applyKeyFrames(Video clip, NvsVideoFx fx) {
        // Without available keyframes, one constant value from the clip replaces any keyed path.
        if (!clip.isKeyFramesAvailable()) {
            applyClipValue(clip, fx);
        } else {
            KeyFrames keyFrames = clip.getKeyFrames();
            // Each entry is keyed by timeline time and converted by setKeyFrameAt, so entries
            // before the clip's local zero are skipped.
            Map<Long, KeyFrame> keyFramesInputCli = keyFrames.getUnModifierFrames();
            for (Map.Entry<Long, KeyFrame> entry : keyFramesInputCli.entrySet()) {
                setKeyFrameAt(clip, entry.getKey(), entry.getValue(), fx);
            }
        }
    }

    public void replaceKeyFrame(Video clip, NvsVideoFx fx, long milliSecond, KeyFrame keyFrame) {
        long frameTime = toFrameTime(clip, milliSecond);
        // A negative time lies before the clip's start, so nothing is removed.
        if (frameTime >= 0) {
            removeKeyFrameAt(clip, frameTime, keyFrame, fx);
            // When removal empties the fx's keyframe list, the removed keyframe's value is written
            // as a constant so the parameter still has a value.
            if (!hasKeyFrames(fx)) {
                applyKeyFrameValue(clip, keyFrame, fx);
            }
        }
    }

    public void applyKeyFrameAt(Video clip, NvsVideoFx fx, long milliSecond, KeyFrame keyFrame) {
        setKeyFrameAt(clip, milliSecond, keyFrame, fx);
    }

    public void resetFx(Video clip, NvsVideoFx fx) {
        // Clearing first stops old keyframes at times no longer in the clip from surviving next to
        // the new ones.
        clearKeyFrames(fx);
        applyKeyFrames(clip, fx);
    }

    public KeyFrameFxBase(ClipSync clipSync) {
        this.clipSync = clipSync;
    }

    // Maps a timeline time to the clip's local fx time, shifted by half of an assigned transition and scaled by speed.
    public final long toFrameTime(Video video, long keyFrameTime) {
        Transition transition = clipSync.getTransition3(video);
        long offset = transition != null && transition.isAssigned() ? transition.getDuration() / 2 : 0;
        // Example: duration 400, keyFrameTime 1000, start 500, speed 2 gives (1000 + 200 - 500) /
        // 2 = 350; Math.rint rounds halves to even.
        return (long) Math.rint((keyFrameTime + offset - video.getStart()) / video.getSpeed());
    }

    public final void setKeyFrameAt(Video clip, long milliSecond, KeyFrame keyFrame, NvsVideoFx fx) {
        long frameTime = toFrameTime(clip, milliSecond);
        // Keyframes that map before local zero are skipped without an error.
        if (frameTime < 0) {
            return;
        }
        writeKeyFrameAt(clip, frameTime, keyFrame, fx);
    }

}
