/*
 * Once its looper is ready, the thread gives the manager a coroutine dispatcher backed by that
 * looper and then runs the manager's pending runnable on it, if there is one.
 */
package com.eltator.library.recognize.seg.project.thing

import android.os.Handler
import com.eltator.files.model.request.ClientModelInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import recognize.track.engine.TrackerThread

class ThingModelThread(
    private val thingManager: VersaSegThingManager,
    info: ClientModelInfo?
) : TrackerThread(info) {

    override fun onLooperPrepared() {
        super.onLooperPrepared()
        val handler: Handler = Handler(looper)
        thingManager.launch {
            val initJob: Job = launch(Dispatchers.Main) {
                val segExecutorServiceDispatcher =
                    handler.asCoroutineDispatcher()
                thingManager.mSegExecutorServiceDispatcher = segExecutorServiceDispatcher
            }

            // With no pending runnable the coroutine returns without waiting for the dispatcher to
            // be set.
            val pending = thingManager.pendingRunnable ?: return@launch

            // Joining ensures mSegExecutorServiceDispatcher has been assigned on Main before it is
            // read for the next launch.
            initJob.join()

            launch(thingManager.mSegExecutorServiceDispatcher) {
                pending.run()
            }
        }


    }
}
