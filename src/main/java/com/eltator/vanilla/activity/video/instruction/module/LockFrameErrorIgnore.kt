/*
 * Swallows whatever throwable it gets; awaitLockFrameTask uses it as its cancellation handler.
 */
package com.eltator.vanilla.activity.video.instruction.module

object LockFrameErrorIgnore : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {}
}
