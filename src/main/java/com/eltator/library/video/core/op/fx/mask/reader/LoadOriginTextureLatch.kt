/*
 * Invoking it counts the given latch down by one, releasing awaiting threads at zero.
 */
package com.eltator.library.video.core.op.fx.mask.reader

import java.util.concurrent.CountDownLatch

internal class LoadOriginTextureLatch(private val countDownLatch: CountDownLatch) : () -> Unit {

  override fun invoke() {
    countDownLatch.countDown()
  }
}
