package com.eltator.vanilla.activity.video.instruction.module

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

// Suspends until the coroutine is cancelled; the continuation is never resumed.
suspend fun CoroutineScope.awaitLockFrameTask() = suspendCancellableCoroutine<Unit> {
    // Only a no-op handler is registered, so cancellation is the only exit.
    it.invokeOnCancellation(LockFrameErrorIgnore)
}
