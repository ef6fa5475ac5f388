/*
 * Animator update listener bound to one renderer: every update frame calls invalidateForAnim on
 * that renderer's seek view so the view redraws with the animated value.
 */
package app.tracking.stickeradjust;

import android.animation.ValueAnimator;

import kotlin.jvm.internal.Intrinsics;

public final class OwnerInvalidateUpdater implements ValueAnimator.AnimatorUpdateListener {
  public final TrackingKeyFrameRenderer owner;

  public OwnerInvalidateUpdater(TrackingKeyFrameRenderer trackingKeyFrameRenderer) {
    this.owner = trackingKeyFrameRenderer;
  }

  @Override public final void onAnimationUpdate(ValueAnimator it) {
    TrackingKeyFrameRenderer renderer = this.owner;
    Intrinsics.checkNotNullParameter(renderer, "this$0");
    renderer.seekView.invalidateForAnim();
  }
}
