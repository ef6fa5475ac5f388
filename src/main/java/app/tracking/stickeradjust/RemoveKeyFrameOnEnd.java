/*
 * When its animation ends, removes the stored key frame from the owning renderer's animators;
 * Android also calls onAnimationEnd after a cancel, so cancelled animations are dropped too.
 */
package app.tracking.stickeradjust;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrame;

public final class RemoveKeyFrameOnEnd extends AnimatorListenerAdapter {
  public final TrackingKeyFrameRenderer owner;

  public final TrackingKeyFrame keyFrame;

  public RemoveKeyFrameOnEnd(TrackingKeyFrameRenderer trackingKeyFrameRenderer, TrackingKeyFrame keyFrame) {
    this.owner = trackingKeyFrameRenderer;
    this.keyFrame = keyFrame;
  }

  @Override public void onAnimationEnd(Animator animation) {
    this.owner.animators.remove(this.keyFrame);
  }
}
