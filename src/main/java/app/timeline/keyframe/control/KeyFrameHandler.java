/*
 * Contract for adding, querying, refreshing, removing and moving key frames. KeyFrameController
 * implements it and returns null results for clips without key frame support.
 */
package app.timeline.keyframe.control;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.keyframe.KeyFrameResult;


public abstract interface KeyFrameHandler {
    public abstract KeyFrameResult getOrAddKeyFrame(Clip clip, long timeStamp);

    public abstract KeyFrameInfo getKeyFrameInfo();

    public abstract void invalidate();

    public abstract boolean isKeyFrameSelected();

    public abstract KeyFrameResult removeSelectedKeyFrame(Clip clip, long timeStamp);

    public abstract long moveKeyFrame(Clip clip, KeyFrame keyFrame, long fromTimeStamp, long toTimeStamp);
}
