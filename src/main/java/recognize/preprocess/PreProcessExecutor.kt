/*
 * Runs the pre-process model on a fixed pool of threads that each load and own a
 * VersaPreProcessEngine. PreThreadFactory builds every worker so that, before serving queued
 * tasks, it registers a collector, loads the model through engine.reboot and reports progress to
 * the model-load listener. The worker then publishes its engine in engineHolder, which the
 * executor exposes as engines. preProcess queues a PreProcessTask and blocks the caller until it
 * finishes. When a worker loop ends, the engine is cleared from the thread, released, and the
 * listener is told.
 */
package recognize.preprocess

import android.graphics.Bitmap
import android.os.Process
import com.eltator.library.recognize.modelload.FeatureModelEnum
import app.core.VideoUtils
import app.model.pool.ModelFileManager
import app.reco.attach.BeautyMenuLayer
import app.track.collect.CollectorRegistry
import app.track.impl.TrackerHub
import recognize.engine.load.FeatureModelLoadManager
import versa.recognize.build.engine.pre.PreProcessResult
import versa.recognize.build.engine.pre.VersaPreProcessEngine
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Core and maximum size are equal and the queue is unbounded, so extra tasks wait instead of
 * spawning threads.
 */
internal class PreProcessExecutor(threadCount: Int) :
    ThreadPoolExecutor(
        threadCount,
        threadCount,
        0L,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue<Runnable>(),
        PreThreadFactory("process")
    ) {

    /**
     * The cast holds because the constructor always passes a PreThreadFactory; read on a worker
     * this yields that worker's engine, elsewhere null.
     */
    val engines: ThreadLocal<VersaPreProcessEngine> = (threadFactory as PreThreadFactory).engineHolder

    /**
     * Runs the pre-process model on one of this pool's workers (each holds its own engine) and
     * waits for the add and sub masks.
     */
    fun preProcess(input: Bitmap, mask: Bitmap): PreProcessResult =
        submit(PreProcessTask(this, input, mask)).get() as PreProcessResult

    internal class PreThreadFactory(
        private val name: String,
        private val uncaughtHandler: Thread.UncaughtExceptionHandler? = null
    ) : ThreadFactory {

        /**
         * Counts threads created so far, updated under the lock newThread holds.
         */
        var threadCount = 0

        val label = "前处理"

        /**
         * Written by captureThreadNames just before engine.reboot reads it; reading earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var FIRST_DIR: String

        lateinit var SECOND_DIR: String

        val engineHolder = ThreadLocal<VersaPreProcessEngine>()

        @Synchronized
        override fun newThread(runnable: Runnable): Thread {
            val thread = object : Thread(runnable, "object-engine-$name") {
                private val engine = VersaPreProcessEngine()

                override fun run() {
                    // On Android a positive value puts the thread below default priority.
                    Process.setThreadPriority(9)
                    CollectorRegistry.register(label, BeautyMenuLayer())
                    try {
                        try {
                            // A failing lookup or cast here happens before loadModelStart, so it
                            // reaches the outer handler instead of the load-error path.
                            val listener = FeatureModelLoadManager.getInstance().loadDetailsListener as FeatureModelLoadManager.LoadDetailsListener
                            val featureModelEnum = FeatureModelEnum.PRE

                            try {
                                listener.loadModelStart(featureModelEnum, currentThread().name)
                                // preModelDir is appended to the absolute path as is, with no
                                // separator added.
                                val modelDir = ModelFileManager.getModelDir().absolutePath + ModelFileManager.preModelDir
                                // FIRST_DIR becomes this worker's own name, object-engine-process
                                // for this pool.
                                captureThreadNames()
                                engine.reboot(
                                    VideoUtils.appContext,
                                    File(modelDir),
                                    FIRST_DIR,
                                    SECOND_DIR
                                )

                                listener.loadModelSucceed(featureModelEnum, currentThread().name)
                            } catch (e: Exception) {
                                listener.loadModelError(featureModelEnum, currentThread().name, Throwable(e))
                                TrackerHub.trackError(e)
                                // The pool's worker loop still runs, with no engine set, so each
                                // task fails at once instead of waiting on a worker that never runs.
                                super.run()
                                return
                            }

                            // the engine is visible to tasks of this thread only while it runs
                            engineHolder.set(engine)
                            // Blocks here serving tasks until the pool stops this worker; only
                            // then is the engine removed and released.
                            super.run()
                            engineHolder.remove()
                            engine.release(false)
                            listener.release(featureModelEnum, currentThread().name)
                        } catch (throwable: Throwable) {
                            // Without a handler the throwable is rethrown and reaches the thread's
                            // default uncaught handling.
                            uncaughtHandler?.uncaughtException(this, throwable) ?: throw throwable
                        }
                    } finally {
                        // Runs on every exit path, including load failure and thrown errors.
                        CollectorRegistry.unregister(label)
                    }
                }
            }

            ++threadCount
            return thread
        }

        fun captureThreadNames() {
            FIRST_DIR = Thread.currentThread().name
            SECOND_DIR = "process_1"
        }
    }
}
