package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.rotation

import app.tracking.adjust.TrackingTransform

/**
 * When invoked, resets the fragment's rotation gesture view to the rotations currently held by the
 * given tracking transform.
 */
class RefreshAdjustAction(private val fragment: TrackingRotationFragment, private val adjust: TrackingTransform) : () -> Unit {

  override fun invoke() {
    fragment.rotationGestureView.resetRotate(adjust.getRotates())
  }

}
