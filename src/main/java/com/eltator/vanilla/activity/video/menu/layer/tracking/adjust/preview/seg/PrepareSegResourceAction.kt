/*
 * Does nothing when invoked, taking no arguments and returning Unit.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.seg

object PrepareSegResourceAction : () -> Unit {

  override fun invoke() {

  }

}
