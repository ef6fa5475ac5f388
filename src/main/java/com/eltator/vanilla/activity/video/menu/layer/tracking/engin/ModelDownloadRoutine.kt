/*
 * Requests every model the 3D engine requires through the path allocator, on the IO dispatcher.
 * Download progress is forwarded to the main thread, and failures go to the error callback.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.engin

import app.model.pool.DownloadCallback
import app.model.pool.ModelPathAllocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun TrackingAttachEngine.download(listener: (process: Float, modelId: Long) -> Unit, error: () -> Unit) {
  withContext(Dispatchers.IO) {
    val scope = this
    tracking3DEngine.configRequiredID.forEach { modelId ->
      ModelPathAllocator.allocateDirectory(modelId, true, object :
        DownloadCallback {
        override fun onProgress(progressSize: Int, totalSize: Int) {
          // Progress is reported on the main thread
          scope.launch(Dispatchers.Main) {
            // Progress is a fraction of the total, tagged with the model id, so 25 of 100 reports
            // 0.25.
            listener(progressSize.toFloat() / totalSize, modelId)
          }
        }

        // Completion is not reported, so callers see only progress and errors.
        override fun onComplete() {}
        override fun onError(throwable: Throwable) {
          error()
        }
      }
      )
    }
  }
}
