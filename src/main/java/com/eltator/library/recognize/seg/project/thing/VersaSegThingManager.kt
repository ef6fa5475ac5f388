package com.eltator.library.recognize.seg.project.thing

import android.graphics.Bitmap
import android.util.Pair
import app.core.lib.common.io.media.MaskFrame
import app.core.lib.common.log.LogUtil
import app.core.lib.recognize.base.path.PathHelper
import app.core.lib.recognize.base.path.store.SegStore
import app.core.lib.recognize.item.RecognizeItem
import app.core.lib.recognize.item.mask.MaskInfo
import app.core.lib.recognize.seg.JobMonitor
import app.core.lib.recognize.seg.SegComponent
import app.core.lib.recognize.seg.SegJob
import app.reco.attach.SegResource
import app.core.lib.recognize.seg.ThingSegmenter
import app.core.lib.recognize.seg.callback.CallbackRegistry
import app.core.lib.recognize.seg.listener.SegResourceListener
import app.core.lib.recognize.seg.project.SegManagers
import recognize.model.control.ModelControl
import recognize.model.control.ModelControlManager
import app.core.lib.recognize.seg.project.thing.FoundThing
import segment.result.SegFrame
import app.core.lib.recognize.seg.project.thing.after.AfterSegManager
import app.core.lib.recognize.seg.project.thing.after.AfterSegManagerImpl
import app.core.lib.recognize.seg.project.thing.find.FindSegThingManager
import app.core.lib.recognize.seg.project.thing.mask.MaskLayer
import app.core.lib.recognize.seg.project.thing.mask.MaskRepository
import app.core.lib.recognize.seg.project.thing.pre.PreSegManager
import app.core.lib.recognize.seg.project.thing.pre.PreSegResult
import app.core.lib.recognize.seg.project.thing.r5.R5Describe
import app.core.lib.recognize.seg.project.thing.r5.R5Manager
import app.core.lib.recognize.seg.project.thing.runtime.SegThingModel
import segment.result.SaveResult
import segment.result.SegResult
import app.recognize.thread.NamedThreadFactory
import com.eltator.library.base.utils.recognize.MASK_MODE
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.mask.PaintFrameContact
import com.eltator.library.recognize.recognize.file.RecognizerIFrameManager
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException
import com.eltator.library.recognize.seg.exception.MaskNotFoundException
import com.eltator.library.recognize.seg.exception.OriNotFoundException
import com.eltator.library.recognize.seg.exception.SegException
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.recognize.seg.project.thing.pre.PreSegThingManager
import com.eltator.library.recognize.seg.project.thing.r5.exception.R5NotFoundException
import com.eltator.library.recognize.seg.project.thing.r5.exception.R5NullPointException
import com.eltator.library.video.bean.clip.Video
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ArrayList
import java.util.TreeMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * maskStore below casts mPreSegThingManager to PreSegThingManager, so passing any other
 * PreSegManager fails with ClassCastException at construction.
 */
class VersaSegThingManager(
    private val mFindSegThingManager: FindSegThingManager = FindSegThingManager(),
    private val mPreSegThingManager: PreSegManager = PreSegThingManager()
) : SegComponent, MaskRepository, ThingSegmenter, ModelControl.Listener, SegResourceListener,
    CoroutineScope by MainScope() {

    class ModelNotInitializeException : Exception()

    private var started: Boolean = false
    private var releaseTask: Runnable? = null

    private var uniqueManagers: SegManagers? = null

    private var extendedStore: SegStore? = null
    private var callbackRegistry: CallbackRegistry? = null
    private lateinit var mModelControlManager: ModelControlManager

    internal lateinit var mR5Manager: R5Manager

    private lateinit var mPreSegExecutorService: ExecutorService
    internal lateinit var mPreSegExecutorServiceDispatcher: CoroutineDispatcher
    internal lateinit var mSegExecutorServiceDispatcher: CoroutineDispatcher

    private lateinit var mAfterExecutorService: ExecutorService
    private lateinit var mAfterExecutorServiceDispatcher: CoroutineDispatcher

    /**
     * Mask calls are delegated to the repository owned by the pre-seg manager, so both read and
     * write the same mask data.
     */
    private val maskStore: MaskRepository = (mPreSegThingManager as PreSegThingManager).maskRepository
    /**
     * At most two segFramesInternal pipelines run at once; a third caller suspends in acquire
     * until a pipeline has drained its save stage.
     */
    internal val semaphore = Semaphore(2)
    private val segThingManager: AfterSegManager = AfterSegManagerImpl()
    /**
     * Holds up to 24 describes keyed by itemPath + category + describe id, so repeat frames skip
     * mR5Manager.load.
     */
    private val describeCache = LRUHashMap<String, R5Describe>(12 * 2)

    private lateinit var sSegThingManager: SegThingModel<PreSegResult>

    override fun getMaskFrame(segResource: SegResource, l: Long, featureEnum: FeatureEnum, category: String): MaskFrame? =
        maskStore.getMaskFrame(segResource, l, featureEnum, category)

    /**
     * The mask store's result is returned whatever happens to the R5 describe cleanup.
     */
    override fun deleteCategory(itemPath: String, category: String): Boolean {
        val result = maskStore.deleteCategory(itemPath, category)
        mR5Manager.removeDescribe(itemPath, category)
        mR5Manager.removeDescribeFile(itemPath, category)
        return result
    }

    override fun saveOriginFrame(itemPath: String, l: Long, bmpOrigin: Bitmap): String =
        maskStore.saveOriginFrame(itemPath, l, bmpOrigin)

    override fun clearMask(itemPath: String, category: String) = maskStore.clearMask(itemPath, category)

    override fun renameCategory(itemPath: String, srcCategory: String, targetCategory: String): Boolean {
        val result = maskStore.renameCategory(itemPath, srcCategory, targetCategory)
        mR5Manager.moveDescribe(itemPath, srcCategory, targetCategory)
        // A failed describe-file move is only logged; the rename result still comes from the mask
        // store.
        try {
            mR5Manager.moveDescribeFile(itemPath, srcCategory, targetCategory)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun saveMask(itemPath: String, index: Long, bmpMask: Bitmap, category: String, reCheck: Boolean, maskMode: MASK_MODE, bmp: Bitmap?): String =
        maskStore.saveMask(itemPath, index, bmpMask, category, reCheck, maskMode, bmp)

    override fun getMaskLayer(itemPath: String, index: Long, category: String): MaskLayer = maskStore.getMaskLayer(itemPath, index, category)

    @Throws(RecognizerSaveException::class)
    override fun saveRange(itemPath: String, range: Pair<Int, Int>, category: String) = maskStore.saveRange(itemPath, range, category)

    override fun getMaskInfo(itemPath: String, width: Int, height: Int, hasM: Boolean, index: Long, isBmpSame: Boolean, categories: List<Pair<FeatureEnum, String>>): MaskInfo? =
        maskStore.getMaskInfo(itemPath, width, height, hasM, index, isBmpSame, categories)

    override fun getSegFrames(item: RecognizeItem): List<SegFrame> = ArrayList()

    /**
     * A null from findThings becomes an empty list, so callers never see null.
     */
    override fun findSegFrames(items: List<RecognizeItem>, mask_video_fps_us: Long, canceled: Boolean, type: FindSegType, find: Set<String>?, lock: Any?, seg_show_on_ui_quick: Boolean, not_find_cache_dir: String?): List<SegFrame> {
        val things = findThings(items, mask_video_fps_us, canceled, type, find, lock, seg_show_on_ui_quick, not_find_cache_dir)
            ?: return ArrayList()
        return things.map { SegFrame(it.resource, it.index, it.option, it, null, null, null, 0) }
    }

    override fun findThings(items: List<RecognizeItem>, mask_video_fps_us: Long, canceled: Boolean, type: FindSegType, find: Set<String>?, lock: Any?, seg_show_on_ui_quick: Boolean, not_find_cache_dir: String?): List<FoundThing>? =
        mFindSegThingManager.findThings(items, mask_video_fps_us, canceled, type, find, lock, seg_show_on_ui_quick, not_find_cache_dir)

    override fun pauseFind() {
        mFindSegThingManager.findState.running = false
    }

    override fun resumeFind() {
        mFindSegThingManager.findState.running = true
    }

    override fun enableFind(findSegType: FindSegType) = mFindSegThingManager.enableFind(findSegType)
    override fun disableFind(findSegType: FindSegType) = mFindSegThingManager.disableFind(findSegType)

    override fun copyToReverse(video: Video, reverseVideo: Video, page_categories: Map<String, String>?) {
        // Keys are source categories and values the target categories in the reversed item; a null
        // map copies nothing.
        page_categories ?: return
        val srcPath = video.attachItem.path!!
        val pageItemPath = reverseVideo.attachItem.path!!
        val duration = video.attachItem.duration
        page_categories.forEach { (k, v) ->
            PaintFrameContact.copyPaintFolder(srcPath, k, pageItemPath, v)
            // copy后更新名字
            val files = PathHelper.getCategoryDir(pageItemPath, FeatureEnum.CUSTOM, v).listFiles() ?: return@forEach
            files.forEach {
                try {
                    if (it.name == "IFRAMES") {
                        moveIFrames(pageItemPath, v, duration)
                    } else {
                        // Mirrors the frame time and snaps it down to a multiple of 33333 µs. With
                        // duration 1000000 and name "100000": (900000 / 33333) * 33333 = 27 *
                        // 33333 = 899991.
                        val timestamp =
                            ((duration - it.name.toLong()) / 33333L) * 33333L
                        // The temporary prefix stops a mirrored name from landing on a file that
                        // has not been renamed yet; the second pass strips it.
                        it.renameTo(File(it.parent, "renameTemp-$timestamp"))
                    }
                } catch (e: Exception) {
                    // A non-numeric name throws NumberFormatException here and the file keeps its
                    // old name.
                    e.printStackTrace()
                }
            }
            PathHelper.getCategoryDir(pageItemPath, FeatureEnum.CUSTOM, v).listFiles()?.forEach {
                try {
                    val generatedTimestamp = it.name.startsWith("renameTemp-")
                    if (generatedTimestamp) {
                        it.renameTo(File(it.parent, it.name.replace("renameTemp-", "")))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Reverses the I-frame indices so that they match the reversed video.
    private fun moveIFrames(pageItemPath: String, v: String, duration: Long) {
        val pageIFrameMap = RecognizerIFrameManager.readIFrames(pageItemPath, FeatureEnum.CUSTOM, v)
            ?: TreeMap<Int, String>()
        val temp = TreeMap<Int, String>()
        // Indices count 33333 µs steps; duration 1000000 gives 30, so index 3 becomes 27.
        val tempItemIDuration = duration / 33333L
        pageIFrameMap.forEach { (k, framePath) ->
            (tempItemIDuration - k).toInt().let {
                val split = framePath.split(File.separator).toTypedArray()
                // The path is rebuilt as the new time plus the second segment of the old path, so
                // each stored path must contain a separator. Index 27 gives "899991" + separator +
                // that segment.
                temp[it] = "${it * 33333L}${File.separator}${split[1]}"
            }
        }
        RecognizerIFrameManager.writeIFrames(pageItemPath, FeatureEnum.CUSTOM, v, temp)
    }

    override fun forceReleaseAndLockModel(normalLock: CountDownLatch, callback: ModelControl.Callback) {
        // Without the seg dispatcher nothing has been prepared here, so release is reported at
        // once.
        if (!this::mSegExecutorServiceDispatcher.isInitialized) {
            callback.onModelReleased(FeatureEnum.CUSTOM)
            return
        }
        launch(mSegExecutorServiceDispatcher) {
            sSegThingManager.forceRelease()
            callback.onModelReleased(FeatureEnum.CUSTOM)
            try {
                // This blocks a thread of the seg dispatcher until normalLock is counted down,
                // keeping that worker from taking other work meanwhile.
                normalLock.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    override suspend fun prepareModel() {
        if (this::mSegExecutorServiceDispatcher.isInitialized) {
            withContext(mSegExecutorServiceDispatcher) {
                sSegThingManager.prepare()
            }
            return
        }
        // When the dispatcher is not ready yet, preparation is stored in releaseTask instead of
        // running now.
        releaseTask = Runnable {
            launch(mSegExecutorServiceDispatcher) {
                sSegThingManager.prepare()
            }
        }
    }

    override suspend fun clearSegCache(m: SegResource, featureEnum: FeatureEnum, videoPath: String) {
        mPreSegThingManager.segCache().remove(m.path, videoPath)
    }

    override fun setup(managers: SegManagers) {
        // Setup runs once; calls before release are no-ops because started stays true.
        synchronized(this) {
            if (started) {
                return
            }
            uniqueManagers = managers
            extendedStore = managers.store
            callbackRegistry = managers.callbackRegistry
            mModelControlManager = managers.modelControlManager
            mModelControlManager.register(FeatureEnum.CUSTOM, this@VersaSegThingManager)
            // Two fixed pre-seg threads with an unbounded queue, so submissions are never rejected
            // while running.
            val preSegExecutor = ThreadPoolExecutor(
                2, 2, 0L,
                TimeUnit.MILLISECONDS, LinkedBlockingQueue(), NamedThreadFactory("preSeg-t")
            )
            mPreSegExecutorService = preSegExecutor
            mPreSegExecutorServiceDispatcher = preSegExecutor.asCoroutineDispatcher()
            val afterExecutor =
                ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), NamedThreadFactory("afterSeg-t"))
            mAfterExecutorService = afterExecutor
            mAfterExecutorServiceDispatcher = afterExecutor.asCoroutineDispatcher()

            mFindSegThingManager.setup(managers)
            mPreSegThingManager.setup(managers)
            segThingManager.setup(managers)
            // Taken after mPreSegThingManager.setup, and bound only once it exists.
            mR5Manager = mPreSegThingManager.r5Manager()
            segThingManager.bind(mR5Manager, this)
            started = true
        }
    }

    private fun CoroutineScope.findJobProcessor(
        items: List<SegJob<SegFrame>>,
        output: SendChannel<SegJob<SegFrame>>
    ): Job = launch(Dispatchers.IO) {
        for (job in items) {
            output.send(job)
        }
        output.close()
    }

    private suspend fun preJobProcessor(
        input: ReceiveChannel<SegJob<SegFrame>>,
        output: SendChannel<SegJob<SegFrame>>,
        counter: AtomicInteger
    ) {
        for (job in input) {
            // Any state other than 0 means the job already failed or was handled, so it is
            // forwarded untouched to keep the count reaching the save stage.
            if (job.data.state != 0) {
                output.send(job)
                continue
            }
            try {
                job.data.preResult = preProcess(job)
            } catch (e: Throwable) {
                val frame = job.data
                frame.error = e
                frame.state = -2
            }
            output.send(job)
        }
        // the last worker closes the downstream channel
        if (counter.decrementAndGet() == 0) {
            output.close()
        }
    }

    internal suspend fun segJobProcessor(
        input: ReceiveChannel<SegJob<SegFrame>>,
        output: SendChannel<SegJob<SegFrame>>,
        counter: AtomicInteger
    ) {
        for (job in input) {
            if (job.data.state != 0) {
                output.send(job)
                continue
            }
            try {
                if (job.data.option.isDescribeOnly()) {
                    val describe = segR5(job)
                    job.data.preResult?.describe = describe
                } else {
                    val result = segThing(job)
                    if (result != null) {
                        job.data.segResult = result
                    }
                }
            } catch (e: Exception) {
                val frame = job.data
                frame.error = e
                frame.state = -3
            }
            output.send(job)
        }
        if (counter.decrementAndGet() == 0) {
            output.close()
        }
    }

    private fun CoroutineScope.saveJobProcessorAsync(
        input: ReceiveChannel<SegJob<SegFrame>>
    ): Deferred<List<SegJob<SegFrame>>> = async(mAfterExecutorServiceDispatcher) {
        val saved = ArrayList<SegJob<SegFrame>>()
        for (job in input) {
            saved.add(job)
        }
        saved
    }

    private suspend fun segFramesInternal(items: List<SegJob<SegFrame>>) {
        // Capacity 3 per channel limits how far each stage can run ahead of the next.
        val findChannel = Channel<SegJob<SegFrame>>(3)
        val preChannel = Channel<SegJob<SegFrame>>(3)
        val segChannel = Channel<SegJob<SegFrame>>(3)
        findJobProcessor(items, findChannel)
        semaphore.acquire()
        // One pre worker is launched per item, and all share this counter.
        val counter = AtomicInteger(items.size)
        // This launch belongs to the manager's scope, so segFramesInternal returns after acquiring
        // the semaphore, before any job is processed.
        launch(mPreSegExecutorServiceDispatcher) {
            repeat(items.size) {
                launch { preJobProcessor(findChannel, preChannel, counter) }
            }
            launch(mSegExecutorServiceDispatcher) {
                // A single seg worker, so its own counter starts at 1.
                segJobProcessor(preChannel, segChannel, AtomicInteger(1))
            }
            // Awaiting the collector means the permit is returned only after every job has left
            // the seg stage.
            saveJobProcessorAsync(segChannel).await()
            semaphore.release()
        }
    }

    @Throws(MaskNotFoundException::class, OriNotFoundException::class, R5NotFoundException::class)
    private suspend fun preProcess(job: SegJob<SegFrame>): PreSegResult {
        val token = job.token
        if (token.interrupted) {
            JobMonitor.onInterrupted(token)
            throw CancellationException("preJob interrupted ", null)
        }
        System.currentTimeMillis()
        val frame = job.data
        val thing = frame.thing
        val result = mPreSegThingManager.preSeg(frame, frame.resource)
        // Frames that are not describe-only need a describe from pre-seg; without it they fail
        // before reaching the model.
        if (result.describe == null && !frame.option.isDescribeOnly()) {
            throw R5NullPointException(thing.thingId)
        }
        return result
    }

    private fun segThing(job: SegJob<SegFrame>): SegResult? {
        val token = job.token
        if (token.interrupted) {
            JobMonitor.onInterrupted(token)
            throw CancellationException("segJob interrupted ", null)
        }
        val frame = job.data
        System.currentTimeMillis()
        val thing = frame.thing
        val preResult = frame.preResult
        if (preResult != null) {
            if (!frame.option.isDescribeOnly()) {
                val describe = preResult.describe
                if (describe == null) {
                    LogUtil.e("VersaSegThingManager", "segThing error " + job.data.thing.thingId)
                    throw R5NullPointException(job.data.thing.thingId)
                }
                val key = preResult.r5Request.itemPath + preResult.r5Request.category + describe.id
                val request = preResult.r5Request
                // A cache hit supplies the describe; only on a miss is it loaded through
                // mR5Manager.
                request.describe = describeCache[key]
                if (request.describe == null) {
                    request.describe = mR5Manager.load(request.itemPath, request.frame, request.category)
                }
                val result = sSegThingManager.segment(preResult)
                // Only fresh results update the cache and the stored describe file; cached pre-seg
                // results are not saved again.
                if (!preResult.cached) {
                    val segDescribe = result.describe
                    if (segDescribe != null) {
                        describeCache[key] = segDescribe
                        val saveRequest = preResult.r5Request
                        mR5Manager.save(saveRequest.itemPath, saveRequest.frame, segDescribe, saveRequest.category)
                    }
                }
                return result
            }
            // Describe-only frames keep their describe on preResult and yield no SegResult; a null
            // preResult also yields null.
            preResult.describe = R5Describe(sSegThingManager.describe(preResult), thing.thingId)
        }
        return null
    }

    private fun segR5(job: SegJob<SegFrame>): R5Describe {
        System.currentTimeMillis()
        val token = job.token
        if (token.interrupted) {
            JobMonitor.onInterrupted(token)
            throw CancellationException("segR5Job interrupted ", null)
        }
        val frame = job.data
        val thing = frame.thing
        val preResult = frame.preResult
        // segR5 accepts only describe-only frames that already have a pre-seg result.
        if (preResult == null || !frame.option.isDescribeOnly()) {
            throw SegException("preSegThingResult not set")
        }
        return R5Describe(sSegThingManager.describe(preResult), thing.thingId)
    }

    /**
     * Returns null when the model dispatcher exists; otherwise marks every job with
     * ModelNotInitializeException and returns an empty list, and any non-null value means do not
     * run.
     */
    private suspend fun checkModelBeforeSegFrames(_items: List<SegJob<SegFrame>>): List<SaveResult>? {
        if (this::mSegExecutorServiceDispatcher.isInitialized) {
            return null
        }
        val results = ArrayList<SaveResult>()
        withContext(Dispatchers.Main) {
            _items.forEach {
                it.data.error = ModelNotInitializeException()
            }
        }
        return results
    }

    override suspend fun segFramesForResult(a_different_items: List<SegJob<SegFrame>>): List<SaveResult> {
        // An empty list comes back in both cases; results are read from each job's data.
        return checkModelBeforeSegFrames(a_different_items) ?: withContext(Dispatchers.IO) {
            segFramesInternal(a_different_items)
            ArrayList<SaveResult>()
        }
    }

    override suspend fun segFrames(a_different_items: List<SegJob<SegFrame>>) {
        if (checkModelBeforeSegFrames(a_different_items) != null) {
            return
        }
        withContext(Dispatchers.IO) {
            segFramesInternal(a_different_items)
        }
    }

    override fun release() {
        // No-op unless setup has run; shutdown lets already queued tasks finish. started is reset,
        // so setup can run again.
        synchronized(this) {
            if (!started) {
                return
            }
            mFindSegThingManager.release()
            mPreSegExecutorService.shutdown()
            mPreSegThingManager.release()
            if (this::sSegThingManager.isInitialized) {
                sSegThingManager.release()
            }
            describeCache.clear()

            mAfterExecutorService.shutdown()
            segThingManager.release()
            started = false
        }
    }

}
