/*
 * Runs a coroutine loop on the supplied executor that takes frame pairs from inputChannel,
 * estimates depth for the newer frame and a 3D camera pose between the two, and sends a
 * TrackingEngineResult to outputChannel. init starts the loop and release tears everything down.
 * Depth and camera engines are initialized lazily by the first frame that needs them. loadModel
 * releases the depth engine and clears modelLoaded, so the next frame initializes the engines
 * again. A per-path cache keeps a frame's depth so the following pair can reuse it as its earlier
 * frame.
 */
package com.eltator.library.recognize.seg.project.tracking3d.reco

import android.graphics.Bitmap
import app.video.util.VideoUtils
import app.memory.monitor.ActivityRefTracker
import app.log.AppLog
import recognize.model.control.ModelControlManagerImpl
import app.tracking.service.TrackingService
import app.tracking.model.TrackingEngineResult
import app.tracking.model.TrackingFrameInfo
import app.tracking.model.TrackingPreResult
import app.model.pool.ModelPathAllocator
import com.eltator.library.recognize.bean.RigidData
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.LRUHashMap
import com.eltator.library.recognize.seg.project.tracking3d.utils.SetChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import versa.recognize.pool.VersaEnginePool
import versa.recognize.pool.camera.VersaCameraEstimateEngine
import versa.recognize.pool.depth.DepthImage
import versa.recognize.pool.depth.VersaDepthEngine
import versa.recognize.pool.tracking3d.CameraConfig
import versa.recognize.pool.tracking3d.Pose3D

class Tracking3DRecognizeProcessor(
    private val inputChannel: SetChannel<TrackingPreResult>,
    private val outputChannel: SetChannel<TrackingEngineResult>,
    private val mFileManager: TrackingService,
    private val context: ExecutorService
) : CoroutineScope, ModelControlManagerImpl.ModelControl {

    /**
     * Every launch in this class runs on the executor's dispatcher, so loadModel, the frame loop
     * and release share its threads.
     */
    override val coroutineContext: CoroutineContext =
        CoroutineScope(context.asCoroutineDispatcher()).coroutineContext

    /**
     * Gates the receive loop and processFrame; set to true inside init's coroutine and to false by
     * release.
     */
    var running = false
    /**
     * Reset by loadModel so that the next processed frame calls init on both engines again.
     */
    private var modelLoaded = false

    private val depthEngine = VersaDepthEngine()
    /**
     * Keyed by preInfo.path; each map is created on first use for that path with 1 as its
     * argument.
     */
    private val depthCaches = HashMap<String, LRUHashMap<Long, TrackingFrameInfo>>()
    private val cameraEngine = VersaCameraEstimateEngine()

    init {
        ActivityRefTracker.INSTANCE.track(this)
    }

    override fun loadModel(normalLock: CountDownLatch, callback: ModelControlManagerImpl.LoadCallback) {
        // The callback fires before the await, and the await then blocks the executor thread
        // running this coroutine until normalLock counts down; an interrupt is only printed.
        launch {
            // 强制释放模型，并阻塞直到 normalLock 放行
            depthEngine.release()
            modelLoaded = false
            AppLog.debug("Tracking3DRecognize", "释放模型")

            callback.onLoaded(FeatureEnum.TRACKING3D)
            try {
                normalLock.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }


    private suspend fun processFrame(preResult: TrackingPreResult): TrackingEngineResult {
        val attachment = preResult.preInfo.attachment
        val frame2Origin: Bitmap?
        val needDetect: Boolean
        val frame1Origin: Bitmap
        // The listener is notified on the main thread before any other step, so it also fires for
        // pairs that end in a default or error result.
        withContext(Dispatchers.Main) {
            preResult.preInfo.listener.onStart()
        }
        // A missing projection throws out of processFrame and therefore out of the receive loop.
        val cameraProjection =
            mFileManager.getPreResult(preResult.preInfo.path) ?: throw RuntimeException()

        // 创建相机配置
        val cameraConfig = CameraConfig(cameraProjection.width, cameraProjection.height)

        // Returns before any model is loaded and before the running check.
        if (attachment.useDefaultRigid) {
            // 如果设置使用默认相机位姿，则直接返回
            return TrackingEngineResult(
                preResult, VideoUtils.defaultRigidData(), null, null, null, null, null, null, false, null
            )
        }

        if (!modelLoaded) {
            cameraEngine.init()
            AppLog.debug("Tracking3DRecognize", "加载模型")
            depthEngine.init()
            // When the engine is unavailable, each required ID gets a model directory registered
            // with the shared pool, and the pool is submitted before waiting for the feature.
            if (!depthEngine.isAvailable) {
                depthEngine.configRequiredID.forEach {
                    ModelPathAllocator.allocateDirectory(
                        it,
                        true,
                        null
                    )?.let { pair ->
                        VersaEnginePool.getInstance().addEngine(pair.first, pair.second, false, true)
                    }
                }
                VersaEnginePool.getInstance().submit()
                depthEngine.waitFeatureAvailable(-1, TimeUnit.SECONDS)
            }
            modelLoaded = true
        }

        // Reading frame2Origin may throw; the error is returned wrapped in a result with default
        // rigid data rather than propagated.
        try {
            frame2Origin = preResult.frame2Origin
        } catch (e: RuntimeException) {
            val rigidData = VideoUtils.defaultRigidData()
            return TrackingEngineResult(
                preResult, rigidData, null, null, null, null, null, null, false, Throwable(e)
            )
        }

        // Checked after model loading, so a release that happens during loading yields a
        // "released" result.
        if (!running) {
            return TrackingEngineResult(
                preResult, VideoUtils.defaultRigidData(), null, null, null, null, null, null, false,
                IllegalStateException("released")
            )
        }

        val depthResult2 = depthEngine.depth(cameraConfig, frame2Origin!!)

        val caches = depthCaches[preResult.preInfo.path] ?: LRUHashMap<Long, TrackingFrameInfo>(1).also {
            depthCaches[preResult.preInfo.path] = it
        }

        val frame2UniqueTag = preResult.frame2UniqueTag!!
        val thisFrameInfo =
            TrackingFrameInfo(
                frame2UniqueTag, frame2Origin,
                depthResult2.depthImage.pixels, depthResult2.depthImage.width,
                depthResult2.depthImage.height, depthResult2.alpha
            )

        val frame1UniqueTag = preResult.frame1UniqueTag!!
        frame1Origin = preResult.frame1Origin!!
        // Tags 10 and 12 give a gap of 2, so needDetect is true; tags 10 and 11 give false unless
        // frame1 is marked imprecise.
        needDetect = frame2UniqueTag - frame1UniqueTag > 1 || preResult.frame1Imprecise == true
        // With identical tags no pose is estimated; depth is cached and returned alongside default
        // rigid data.
        if (frame1UniqueTag == frame2UniqueTag) {
            // 遇到同一帧，则跟上一帧拿到的是一样的
            caches.put(frame2UniqueTag, thisFrameInfo)
            return TrackingEngineResult(
                preResult, VideoUtils.defaultRigidData(),
                depthResult2.depthImage.pixels,
                depthResult2.foregroundDepthImage.pixels,
                depthResult2.depthImage.width,
                depthResult2.depthImage.height,
                depthResult2.alpha, null, false, null
            )
        } else {
            // 尝试获取上一帧缓存信息
            val preFrameInfo: TrackingFrameInfo = caches[frame1UniqueTag] ?: run {
                // 没有缓存则重新计算一遍
                val depthResult1 = depthEngine.depth(cameraConfig, frame1Origin)
                TrackingFrameInfo(frame1UniqueTag, frame1Origin,
                    depthResult1.depthImage.pixels, depthResult1.depthImage.width,
                    depthResult1.depthImage.height, depthResult1.alpha)
            }

            // The cache is updated only for consecutive, precise pairs; after a gap, frame2 is not
            // stored.
            if (!needDetect) {
                caches.put(frame2UniqueTag, thisFrameInfo)
            }

            val preDepthImage = DepthImage(
                preFrameInfo.depthPixel, preFrameInfo.depthWidth,
                preFrameInfo.depthHeight
            )
            // Any exception from tracking yields a single all-zero pose instead of failing the
            // frame.
            val detectPose = try {
                cameraEngine.tracking3D(
                    cameraConfig, frame1Origin, preDepthImage, preFrameInfo.mask,
                    frame2Origin, depthResult2.depthImage, depthResult2.alpha, 1
                )
            } catch (e: Exception) {
                // 跟踪失败时退回零位姿
                listOf(Pose3D(0f, 0f, 0f, 0f, 0f, 0f))
            }

            // Exactly one pose is expected; any other count throws and ends the receive loop.
            if (detectPose.size != 1) {
                throw RuntimeException()
            }
            val first = detectPose[0]

            val rigidData = RigidData(first.translateArray, first.rotationArray, 0)
            return TrackingEngineResult(
                preResult, rigidData, depthResult2.depthImage.pixels,
                depthResult2.foregroundDepthImage.pixels,
                depthResult2.depthImage.width,
                depthResult2.depthImage.height,
                depthResult2.alpha, null,
                needDetect, null
            )
        }
    }


    /**
     * Frames are handled one at a time in arrival order; running is checked only between frames,
     * so a pending receive keeps waiting until input arrives or the scope is cancelled.
     */
    private fun initInputChannel() {
        launch {
            while (running) {
                val preResult = inputChannel.receive()
                val result = processFrame(preResult)
                outputChannel.send(result)
            }
        }
    }

    fun init() {
        // running is set on the executor thread before the loop launches, so the loop's first
        // check sees true.
        launch {
            running = true
            // 启动协程1
            initInputChannel()
        }
    }

    /**
     * Engines are freed first, then the scope is cancelled, which stops a suspended receive, and
     * finally the executor is shut down; the returned Job tracks this sequence.
     */
    fun release() = launch {
        depthEngine.release()
        cameraEngine.destroy()
        running = false
        this@Tracking3DRecognizeProcessor.cancel()
        context.shutdown()
    }
}
