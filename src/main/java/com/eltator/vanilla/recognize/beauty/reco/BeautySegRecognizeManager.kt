/*
 * Runs head detection for beauty mode by merging identical recognize calls into one queue, then
 * grabbing a frame, detecting, saving the result and sending the saved map to every queued task.
 * The requests map is the shared state: startRecognize fills it, each step checks it through
 * throwIfCancelled, and removeRequest or release empties it. Any task that receives onSuccess or
 * onError has received onStart first, whether it joined early or late. The detection coroutine
 * runs in MainScope, so its accesses to the map happen on the main dispatcher.
 */
package com.eltator.vanilla.recognize.beauty.reco

import android.util.Pair
import androidx.annotation.MainThread
import app.recognize.callback.MaskCallback
import app.recognize.callback.RecognizeListener
import app.recognize.callback.Task
import recognize.grab.PoolGrabber
import app.recognize.save.spi.SaveBackend
import app.reco.attach.AttachCacheManager
import app.reco.attach.AttachInfo
import recognize.model.control.ModelControlManagerImpl
import recognize.model.recognizer.RecognizeManager
import segment.thing.SegThingSequenceLocker
import app.log.AppLog
import app.beauty.mask.detect.HumanActionDetector
import app.beauty.mask.detect.SegRequest
import app.beauty.grab.GrabRequestManager
import app.beauty.save.BeautySegKey
import app.beauty.save.SaveRequestManager
import app.beauty.mask.task.DetectTask
import app.beauty.mask.task.TaskQueue
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautyRecoRequest
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautySegDetection
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 美颜模式下人脸识别管理器
 *
 * 业务流程：
 * 1. 检查请求是否已被取消；
 * 2. 从 GrabRequestManager 获取 Bitmap；
 * 3. 调用 HumanActionDetector 检测人头；
 * 4. 将检测结果保存到 SaveRequestManager；
 * 5. 将保存后的路径通知所有注册的任务。
 */
class BeautySegRecognizeManager(
    grabber: PoolGrabber,
    mapManager: SaveBackend
) : RecognizeManager, CoroutineScope by MainScope() {

    // -------------------- 依赖对象 --------------------
    private val bitmapSource = GrabRequestManager(grabber)
    private val detectorHolder = HumanActionDetector()
    private val detectionSink = SaveRequestManager(mapManager)

    // -------------------- 请求管理 --------------------
    private val requests = hashMapOf<BeautyRecoRequest, TaskQueue>()

    /**
     * 请求不存在或其所有任务均已中止时，抛出已取消异常
     */
    @Throws(CancellationException::class)
    private fun throwIfCancelled(req: BeautyRecoRequest) {
        // A missing request yields null, and null != false is true, so a removed or cleared
        // request counts as cancelled. A queue whose tasks are all aborted also counts, and so
        // does an empty queue, because all() is true on an empty list.
        if (requests[req]?.tasks?.all { it.attachment.aborted } != false) {
            AppLog.error(TAG, "beauty seg cancel, request = $req")
            throw CancellationException("beauty seg interrupted")
        }
    }

    /**
     * 移除请求
     */
    private fun removeRequest(req: BeautyRecoRequest) {
        requests.remove(req)?.let {
            // A queue that never reached markFinished gets it here, so its tasks see onStart
            // before they leave. The attachments of all its tasks are then dropped from the shared
            // cache.
            if (!it.running) {
                markFinished(it)
            }
            AttachCacheManager.INSTANCE.removeAttaches(it.tasks.map { task -> task.attachment })
        }
    }

    /**
     * 通知任务成功
     */
    private fun deliverResult(req: BeautyRecoRequest, map: String) {
        // Returns without notifying anyone when the request is already gone, for example after
        // release has cleared the map.
        val taskQueue = requests[req] ?: return
        taskQueue.tasks.forEach { task ->
            task.listener.onSuccess(req.path, map, task.labels, null, false)
        }
    }

    // -------------------- 主线程回调 --------------------
    @MainThread
    override fun startRecognize(
        path: String,
        frameTime: Long,
        enableBold: Boolean,
        type: FindSegType,
        labels: Set<String>,
        attachment: AttachInfo,
        sequenceLocker: SegThingSequenceLocker,
        listener: RecognizeListener
    ) {
        // Requests are keyed by path, frameTime and enableBold. Two calls for the same path with
        // frameTime 40 and the same flag therefore share one grab, detect and save pass.
        val detectionRequest = BeautyRecoRequest(path, frameTime, enableBold)
        val task = DetectTask(path, frameTime, enableBold, type, labels, attachment, listener)

        if (requests.containsKey(detectionRequest)) {
            requests[detectionRequest]!!.add(task)
            // A task that joins after detection has finished would miss the onStart sent by
            // markFinished, so it gets its own onStart here.
            if (requests[detectionRequest]!!.running) {
                listener.onStart()
            }
            return
        }

        // 新建单条任务
        val singleTaskQueue = TaskQueue().apply {
            add(task)
        }
        requests[detectionRequest] = singleTaskQueue

        // 协程调度+进入分段方法
        launch {
            var coverHeight = 0
            var coverWidth = 0
            try {
                // This check runs before each costly step, so aborting all tasks or calling
                // release stops the pass early. The thrown exception lands in the catch below.
                throwIfCancelled(detectionRequest)
                val coverBitmap = bitmapSource.grabFrame(detectionRequest)
                coverHeight = coverBitmap.height
                coverWidth = coverBitmap.width

                // 检测
                throwIfCancelled(detectionRequest)
                val result = detectorHolder.detect(
                    SegRequest(
                        detectionRequest,
                        coverBitmap
                    )
                )
                // running is set before saving, so any task added from here on is started at once
                // inside startRecognize.
                markFinished(requests[detectionRequest]!!)

                // 保存
                throwIfCancelled(detectionRequest)
                val map = detectionSink.saveDetection(
                    BeautySegKey(
                        detectionRequest,
                        BeautySegDetection(coverWidth, coverHeight, result)
                    )
                )

                // 处理结果
                deliverResult(detectionRequest, map)
            } catch (ex: Exception) {
                AppLog.infoAll(TAG, "segFrames fai = $ex")

                // Cancellation also reaches the listeners through onError, unless the request was
                // already removed, in which case no task is told.
                requests[detectionRequest]?.let { queue ->
                    if (!queue.running) markFinished(queue)
                    queue.tasks.forEach { task -> task.listener.onError(task.labels, ex) }
                }
            } finally {
                // Runs on both success and failure, so the key is freed and a later call for the
                // same frame starts a new pass.
                removeRequest(detectionRequest)
            }
        }
    }

    override fun reset() {
        val safeDetector = detectorHolder.safeDetector
        AppLog.infoAll("SafeStImageDetector", "prepare")
        // Only prepares the native detector instance again; queued requests are left untouched.
        safeDetector.prepareInstance()
    }

    /**
     * 标记检测已完成，并通知队列中的所有任务
     */
    fun markFinished(taskQueue: TaskQueue) {
        // running doubles as the flag that onStart has been sent, and this code only ever sets it
        // from false to true.
        taskQueue.running = true
        taskQueue.tasks.forEach { task ->
            task.listener.onStart()
        }
    }

    @MainThread
    override fun release() {
        bitmapSource.worker.shutdown()
        detectionSink.worker.shutdown()
        detectorHolder.worker.shutdown()

        // 释放原生人体检测实例
        val safeDetector = detectorHolder.safeDetector
        // The destroyed flag is set inside the same lock that guards destroyInstance, after the
        // three workers have been shut down.
        synchronized(safeDetector.lock) {
            safeDetector.instance?.let { it.humanActionNative.destroyInstance() }
            safeDetector.destroyed.set(true)
        }
        // Clearing the map makes any pass still running fail throwIfCancelled and skip all
        // callbacks; cancel() then stops the scope's coroutines.
        requests.clear()

        cancel()
    }

    /**
     * The body is empty, so the call returns at once without counting down normalLock or invoking
     * callback.
     */
    override fun loadModel(normalLock: CountDownLatch, callback: ModelControlManagerImpl.LoadCallback) {
    }

    override fun waitIdle() {
    }

    override fun onSegmentDone(originPath: String, maskPath: String, recognizer: Task?) {
    }

    override suspend fun recognize(
        path: String,
        isVideo: Boolean,
        flag: Boolean,
        list: List<Pair<FeatureEnum, String>>,
        maskCallback: MaskCallback?
    ) {
    }

    companion object {
        private const val TAG = "BeautySegRecognizeManager"
    }
}
