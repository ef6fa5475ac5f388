/*
 * Each invocation decrements the wrapped latch once; waiters on it wake when it reaches zero.
 */
package com.eltator.library.video.core.op.fx.mask.reader

import java.util.concurrent.CountDownLatch

internal class LoadTextureFirstLatch(
  private val countDownLatch: CountDownLatch) : () -> Unit {

  override fun invoke() {
    countDownLatch.countDown()
  }
}
