/*
 * Suspends until every model control whose feature the task's load state lacks has reported
 * loading through ReleaseAndLockCallback; a task without a load state returns at once.
 */
package com.eltator.library.recognize.seg.project.modelctrl

import recognize.model.control.ModelControlManagerImpl
import com.eltator.library.base.utils.coroutine.CoroutineCountDownLatch
import java.util.concurrent.CountDownLatch

suspend fun ModelControlManagerImpl.forceWaitReleaseAndLockModel(taskId: String) {
    val countDownLatch = CoroutineCountDownLatch(1)
        val loadState2 = loadStates[taskId]
        if (loadState2 != null) {
            val latch = CountDownLatch(1)
            loadState2.onDone = {
                countDownLatch.countDown()
            }
            // Example: 5 controls with 2 features already present leave 3 pending callbacks; zero
            // or fewer releases the wait immediately.
            loadState2.pendingCount = modelControls.size - loadState2.features.size
            if (loadState2.pendingCount <= 0) {
                countDownLatch.countDown()
            }
            for ((feature, control) in modelControls) {
                if(loadState2.features.contains(feature)){
                    continue
                }
                control.loadModel(latch, ReleaseAndLockCallback(loadState2))
            }
            // Stored so unlockForceModel can count down the latch handed to each loadModel call.
            loadState2.latch = latch
        } else {
            return
        }
        countDownLatch.await()
}
