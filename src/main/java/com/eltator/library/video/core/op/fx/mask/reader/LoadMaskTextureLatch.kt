/*
 * Decrements the wrapped latch by one on each invocation, releasing waiters at zero.
 */
package com.eltator.library.video.core.op.fx.mask.reader

import java.util.concurrent.CountDownLatch

internal class LoadMaskTextureLatch(
  private val countDownLatch: CountDownLatch) : () -> Unit {

  override fun invoke() {
    countDownLatch.countDown()
  }
}
