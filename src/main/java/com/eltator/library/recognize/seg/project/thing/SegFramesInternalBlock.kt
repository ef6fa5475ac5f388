/*
 * Runs one batch of frames through the manager's find, pre and seg channel stages, then reports
 * each saved result on the main thread. run starts the find processor, then on the seg dispatcher
 * releases one permit of the manager's semaphore, starts the seg processor and launches an IO
 * coroutine that drains segChannel. processSegChannel awaits the results, looks up each file's
 * record and calls dispatchShow or dispatchHide, removing the attachment from the cache after
 * either callback.
 */
package com.eltator.library.recognize.seg.project.thing

import app.reco.attach.AttachCacheManager
import app.reco.attach.AttachInfoWrapper
import segment.result.SaveResult
import segment.thing.SegThingIntermediate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

/**
 * 切分图片中的东西
 * @param frames 要切分的图片
 */
internal class SegFramesInternalBlock(
    private val manager: VersaSegThingManager,
    private val findChannel: Channel<AttachInfoWrapper<SegThingIntermediate>>,
    private val preChannel: Channel<AttachInfoWrapper<SegThingIntermediate>>,
    private val preJobProcessorCount: AtomicInteger,
    private val frames: List<AttachInfoWrapper<SegThingIntermediate>>,
    private val segChannel: Channel<AttachInfoWrapper<SegThingIntermediate>>
) {

    /**
     * 切分在图片中的物体
     * @param scope 父的协程域
     */
    internal suspend fun run(scope: CoroutineScope) {
        // 开启寻找的任务
        manager.findJobProcessor(findChannel, preChannel, preJobProcessorCount)

        // The countdown starts at the number of frames (three frames give 3) and goes to
        // segJobProcessor as segJobDoneCountDown.
        val segJobProcessorCount = AtomicInteger(frames.size)
        // 在切分的线程池上继续处理
        scope.launch(this.manager.mSegExecutorServiceDispatcher) {

            // 释放信号量
            this@SegFramesInternalBlock.manager.semaphore.release()

            // 开启切分物体的任务
            manager.segJobProcessor(
                preChannel = preChannel,
                segChannel = segChannel,
                segJobDoneCountDown = segJobProcessorCount
            )

            // 消费切分出的物体
            launch(Dispatchers.IO) {
                // The IO coroutine's own scope is passed, so the async work created by segJobAsync
                // is a child of this coroutine and is cancelled with it.
                processSegChannel(scope = this)
            }
        }
    }

    /**
     * 消费切分结果, 并在主线程回调
     * @param scope 父的协程域
     */
    private suspend fun processSegChannel(scope: CoroutineScope) {
        // 切分结果的异步任务
        val jobAsync = mutableListOf<Deferred<List<AttachInfoWrapper<SaveResult>>>>()
        // 等待切分完成的数据
        jobAsync += manager.segJobAsync(
            scope = scope,
            segChannel = segChannel
        )
        // Deferreds are awaited one after another in list order, and each result in its list
        // order, so callbacks run one at a time.
        jobAsync.forEach { job ->
            job.await().forEach { picWrapper ->
                // 附件信息
                val attachment = picWrapper.attachment
                // 文件的相关信息数据
                val recoMap = picWrapper.obj.segResource.resPath.let { path ->
                    manager.mFileManager.getRecord(path)
                }
                // A result that already carries a throwable is reported through dispatchShow.
                if (picWrapper.obj.throwable != null) {
                    withContext(Dispatchers.Main) {
                        manager.mCallbackManager.dispatchShow(picWrapper.obj.labels, recoMap, picWrapper.obj)
                        AttachCacheManager.INSTANCE.removeAttach(attachment)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // An aborted attachment gets a CancellationException attached, so it takes
                        // the same dispatchShow path as a failed result.
                        if (attachment.aborted) {
                            picWrapper.obj.throwable = CancellationException("callback cancelled", null)
                            manager.mCallbackManager.dispatchShow(picWrapper.obj.labels, recoMap, picWrapper.obj)
                        } else {
                            manager.mCallbackManager.dispatchHide(picWrapper.obj.labels, recoMap, picWrapper.obj)
                        }
                        // The cache entry is removed on every branch, only after the callback has
                        // run.
                        AttachCacheManager.INSTANCE.removeAttach(attachment)
                    }
                }
            }
        }
    }
}
