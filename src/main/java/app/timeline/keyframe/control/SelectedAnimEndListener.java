/*
 * Removes the fade-in animator for its key frame from the renderer's animators map when the
 * animator ends, including when invalidate ends it early with end().
 */
package app.timeline.keyframe.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eltator.library.video.bean.keyframe.KeyFrame;


public final class SelectedAnimEndListener
extends AnimatorListenerAdapter {
    public final KeyFrame keyFrame;
    public final KeyFrameRenderer owner;

    public SelectedAnimEndListener(KeyFrameRenderer owner, KeyFrame keyFrame) {
        super();
        this.owner = owner;
        this.keyFrame = keyFrame;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.owner.animators.remove(this.keyFrame);
    }
}
