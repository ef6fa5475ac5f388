/*
 * Listener told when a key frame is added, deleted or selected. During a drag it gets
 * onKeyFrameMoveStart first and onKeyFrameMoveFinish on release.
 */
package app.timeline.keyframe.control;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.keyframe.KeyFrame;


public abstract interface KeyFrameCallback {
    public abstract void onKeyFrameAdd();

    public abstract void onKeyFrameDel();

    public abstract void onKeyFrameMoveFinish(Clip clip, KeyFrame keyFrame, long timeStamp);

    public abstract void onKeyFrameMoveStart();

    public abstract void onKeyFrameSelected(KeyFrame keyFrame);
}
