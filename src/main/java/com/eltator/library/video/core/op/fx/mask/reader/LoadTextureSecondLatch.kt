/*
 * A no-argument callback that counts its latch down by one per invocation.
 */
package com.eltator.library.video.core.op.fx.mask.reader

import java.util.concurrent.CountDownLatch

internal class LoadTextureSecondLatch(
  private val countDownLatch: CountDownLatch) : () -> Unit {

  override fun invoke() {
    countDownLatch.countDown()
  }
}
