/*
 * Animator listener that, at the end of the animation it is attached to, removes its key frame
 * from the renderer's animators; a cancelled animation also reaches onAnimationEnd on Android.
 */
package app.tracking.stickeradjust;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrame;

public final class RemoveKeyFrameOnEndAlt extends AnimatorListenerAdapter {

    public final TrackingKeyFrameRenderer owner;
    public final TrackingKeyFrame keyFrame;

    public RemoveKeyFrameOnEndAlt(TrackingKeyFrameRenderer trackingKeyFrameRenderer, TrackingKeyFrame keyFrame) {
        this.owner = trackingKeyFrameRenderer;
        this.keyFrame = keyFrame;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.animators.remove(this.keyFrame);
    }
}
