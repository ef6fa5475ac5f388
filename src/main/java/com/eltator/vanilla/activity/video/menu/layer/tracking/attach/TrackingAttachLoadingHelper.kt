/*
 * Loads a tracking engine up to its first frame in a fixed order: model download, unzip, SDK
 * preparation, then first-frame computation. Each stage fills its own slice of a 0–99 progress
 * bar. The timed stages start a coroutine that advances progress on a fixed schedule while the
 * real work runs, and a finally block cancels it. Download progress instead comes from per-model
 * callbacks that are averaged through a ProgressTracker. The load path and cancel share
 * loadingJob, firstFrameJob and the cancelled flag, and cancel waits on whatever first-frame job
 * has started.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach

import android.graphics.Bitmap
import androidx.annotation.StringRes
import app.model.pool.ModelPathAllocator
import app.model.store.ModelManager
import app.recognize.spi.ModelProvider
import app.tracking.attach.ProgressTracker
import com.eltator.vanilla.activity.video.menu.layer.tracking.engin.TrackingAttachEngine
import com.eltator.vanilla.activity.video.menu.layer.tracking.engin.download
import com.eltator.vanilla.activity.video.menu.layer.tracking.engin.firstFrame
import com.eltator.vanilla.activity.video.menu.layer.tracking.engin.prepareSdk
import com.eltator.vanilla.activity.video.menu.layer.tracking.engin.unzipModel
import camera.projection.CameraProjection
import tracking.frame.TrackingFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import versa.recognize.pool.builder.EPModelFileBuilder
import kotlin.coroutines.CoroutineContext

internal class TrackingAttachLoadingHelper(
    private val colors: IntArray,
    private val trackingManager: TrackingAttachEngine,
) : CoroutineScope {
    /**
     * Every async and launch on this helper runs in this main scope, because coroutineContext
     * delegates to it.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Only CancelTask sets this flag, and playVirtualProgress checks it once before it emits any
     * tick.
     */
    private var cancelled = false

    /** True while the first frame or one of the timed loading steps is still running. */
    val isLoading: Boolean
        get() = firstFrameJob?.isActive == true || loadingJob?.isActive == true

    /** True once cancel has been asked for; a load that ends after it touches no view. */
    val isCancelling: Boolean
        get() = cancelled

    /** The engine this helper loads; the presenter prepares it for a cached first frame. */
    val engine: TrackingAttachEngine
        get() = trackingManager

    /**
     * Holds the running virtual-progress ticker, and each timed stage cancels the previous ticker
     * before it stores its own.
     */
    private var loadingJob: Job? = null
    /**
     * Stays null until loadFirstFrame reaches the first-frame stage, so a cancel made earlier
     * awaits nothing and yields null.
     */
    private var firstFrameJob: Deferred<TrackingFrame?>? = null

    /**
     * The progress slices are download up to 30, unzip up to 55, SDK preparation up to 80 and
     * first frame up to 99. onDownloadModelBefore runs even when the download is skipped, and if
     * it returns false the load stops with LowMemoryException.
     */
    suspend fun loadFirstFrame(
        config: CameraProjection,
        origin: Bitmap,
        onDownloadModelBefore: suspend () -> Boolean,
        onLoadModelBefore: suspend () -> Unit,
        onLoadModelAfter: () -> Unit,
        onProgress: (Int, Int, Boolean) -> Unit,
    ): TrackingFrame {
        // The download is skipped only when every required ID already has a stored model.
        val downloaded = trackingManager.tracking3DEngine.configRequiredID.all {
            ModelManager.ModelManagerHolder.instance.getUniqueModel("$it", ModelProvider.holder.get().model()) != null
        }

        // download
        var currProgressRange2 = 0
        if (!downloaded) {
            // waitDownloadModel returns 30 on success and -1 on error, so any result of zero or
            // less aborts the load.
            currProgressRange2 = waitDownloadModel(onProgress, 30)
            if (currProgressRange2 <= 0) {
                throw RuntimeException("download model fail !!!")
            }
        }
        if (!onDownloadModelBefore()) {
            throw LowMemoryException()
        }
        // A required ID whose directory allocation returns null counts as not needing an unzip.
        // When both download and unzip are skipped, currProgressRange2 stays 0 and SDK progress
        // starts from 0.
        val unzipped = !trackingManager.tracking3DEngine.configRequiredID.any {
            val item = ModelPathAllocator.allocateDirectory(it, true, null)
            item?.run {
                if (EPModelFileBuilder.isNeedUnZip(second)) {
                    return@any true
                }
            }
            false
        }
        if (!unzipped) {
            currProgressRange2 = waitUnzipModel(onProgress, currProgressRange2, 55)
        }
        onLoadModelBefore()

        val deferred = async {
            FirstFrameTask(
                this@TrackingAttachLoadingHelper,
                onProgress,
                currProgressRange2,
                config,
                origin,
                onLoadModelAfter,
            ).run()
        }
        firstFrameJob = deferred
        // A null first frame is turned into a RuntimeException, so callers receive either a frame
        // or an exception.
        return deferred.await() ?: throw RuntimeException()
    }

    /**
     * Returns a Deferred that completes with the in-flight first frame, or null if that stage
     * never started; it rethrows if the first-frame job failed.
     */
    fun cancel(onCancelBefore: () -> Unit): Deferred<TrackingFrame?> {
        return async {
            CancelTask(
                helper = this@TrackingAttachLoadingHelper,
                onCancelBefore,
            ).run()
        }
    }

    /**
     * Emits one tick per unit, from startRange+1 up to endRange, and posts each tick to the main
     * dispatcher. It expects endRange to be greater than startRange.
     */
    private fun playVirtualProgress(
        onProgress: (Int, Int, Boolean) -> Unit,
        @StringRes resID: Int,
        startRange: Int,
        endRange: Int,
        totalTime: Long,
    ): Job = launch(Dispatchers.IO) {
        if (cancelled) {
            return@launch
        }
        var index = 0
        // For example, going from 55 to 80 over 5000 ms gives 25 ticks, one every 200 ms.
        val delayTime = totalTime / (endRange - startRange)
        do {
            ++index
            launch(Dispatchers.Main) {
                onProgress(resID, index + startRange, true)
            }
            delay(delayTime)
        } while (index < endRange - startRange)
    }

    private suspend fun waitPrepareSdk(
        onProgress: (Int, Int, Boolean) -> Unit,
        range1: Int,
        range2: Int,
    ): Int {
        var r: Int
        loadingJob?.cancel()
        val totalTime = 5000
        loadingJob = playVirtualProgress(
            onProgress,
            2131821501,
            range1,
            range2,
            totalTime.toLong()
        )
        try {
            val st = System.currentTimeMillis()
            trackingManager.prepareSdk()
            val costTime = System.currentTimeMillis() - st
            // The returned start point for the next stage reflects the real time taken. For
            // example, with range 55 to 80 and 2000 ms spent, r = 55 + 0.4 × 25 = 65. Any run
            // longer than 5000 ms jumps straight to range2.
            r = if (totalTime < costTime) {
                range2
            } else {
                range1 + (costTime * 1.0 / totalTime * (range2 - range1)).toInt()
            }
        } finally {
            // The ticker is cancelled even when prepareSdk throws, so no stale ticks continue past
            // this stage.
            loadingJob?.run {
                cancel()
            }
        }
        return r

    }

    suspend fun waitDownloadModel(
        onProgress: (Int, Int, Boolean) -> Unit,
        range: Int,
    ): Int {
        val merge = ProgressTracker<Long>(range)
        merge.progressListeners.add(ProgressListenerImpl(onProgress))
        var errorMark = false
        trackingManager.download({ progress, id ->
            // average the progress of all models and notify only on a new value
            merge.progresses[id] = progress
            var count = 0
            var sum = 0f
            for (entry in merge.progresses.entries) {
                count++
                sum += entry.value
            }
            // merged is the mean of all per-model progresses multiplied by 100. For example, two
            // models at 0.5 and 1.0 give a mean of 0.75 and merged = 75. The reportedProgresses
            // set makes sure each distinct value reaches the listeners only once.
            val step = (100 / merge.range).toFloat()
            val merged = sum / count * 100 / step * step
            if (merge.reportedProgresses.add(merged)) {
                for (listener in merge.progressListeners) {
                    listener.onProgress(merged / 100.0f)
                }
            }
        }, {
            errorMark = true
        })
        // errorMark is set only by the download's error callback, and a set mark turns into -1.
        return if (errorMark) {
            -1
        } else {
            range
        }
    }

    suspend fun waitUnzipModel(
        onProgress: (Int, Int, Boolean) -> Unit,
        range1: Int,
        range2: Int,
    ): Int {
        loadingJob?.cancel()
        val totalTime = 5000
        loadingJob = playVirtualProgress(
            onProgress,
            2131821508,
            range1,
            range2,
            totalTime.toLong()
        )
        try {
            trackingManager.unzipModel()
        } finally {
            loadingJob?.run {
                cancel()
            }

        }
        // The unzip stage always reports range2 as reached, however long it took.
        return range2
    }

    private class ProgressListenerImpl(private val callback: (Int, Int, Boolean) -> Unit) :
        ProgressTracker.ProgressListener {
        override fun onProgress(progress: Float) {
            // Maps the tracker fraction onto the 0–30 download slice with rounding, so 0.75 gives
            // (22.5 + 0.5) = 23 and 1.0 gives 30.
            callback(2131821498, (progress * 0.3f * 100 + 0.5f).toInt(), true)
        }
    }

    private class FirstFrameTask(
        private val helper: TrackingAttachLoadingHelper,
        private val onProgress: (Int, Int, Boolean) -> Unit,
        private val currProgressRange2: Int,
        private val config: CameraProjection,
        private val origin: Bitmap,
        private val onLoadModelAfter: () -> Unit,
    ) {
        suspend fun run(): TrackingFrame? {
            try {
                // SDK preparation runs from the end of the unzip slice up to 80. The first-frame
                // stage then continues on IO from wherever SDK preparation actually stopped, up to
                // 99.
                val sdkProgress = helper.waitPrepareSdk(onProgress, currProgressRange2, 80)
                return withContext(Dispatchers.IO) {
                    FirstFrameInfoTask(
                        helper,
                        onProgress,
                        sdkProgress,
                        99,
                        config,
                        origin,
                    ).run()
                }
            } finally {
                // onLoadModelAfter runs whether these stages return or throw.
                onLoadModelAfter()
            }
        }
    }

    private class FirstFrameInfoTask(
        private val helper: TrackingAttachLoadingHelper,
        private val onProgress: (Int, Int, Boolean) -> Unit,
        private val startRange: Int,
        private val engRange: Int,
        private val config: CameraProjection,
        private val origin: Bitmap,
    ) {
        suspend fun run(): TrackingFrame? {
            helper.loadingJob?.cancel()
            helper.loadingJob = helper.playVirtualProgress(
                onProgress,
                2131821501,
                startRange,
                engRange,
                3000L
            )
            return try {
                // The frame is returned only after attachPreProcess has run on the same config and
                // origin.
                val b = helper.trackingManager.firstFrame(origin, config, helper.colors)
                helper.trackingManager.attachPreProcess(config, origin)
                b
            } finally {
                helper.loadingJob?.cancel()
            }
        }
    }

    private class CancelTask(
        private val helper: TrackingAttachLoadingHelper,
        private val onCancelBefore: () -> Unit,
    ) {
        suspend fun run(): TrackingFrame? {
            // The flag is set before the ticker is cancelled, so a ticker that has not started yet
            // exits immediately instead of emitting progress.
            helper.cancelled = true
            helper.loadingJob?.cancel()
            onCancelBefore()
            return helper.firstFrameJob?.await()
        }
    }
}
