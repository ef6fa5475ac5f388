/*
 * Caches and segments CUSTOM (thing) features: it keeps per-item masks and describes, and runs
 * found frames through a pre, seg and after pipeline. setResult must run first, since it builds
 * the executors and binds every sub-manager, and release undoes it. loadTrackModel may run before
 * or after setResult; both take the same lock, so the engine gets the managers whichever comes
 * second. Frames move between the stages as AttachInfoWrapper jobs over bounded channels. A
 * failure sets thingFlag on the frame instead of dropping it, so every frame still reaches the
 * save stage and its callback.
 */
package com.eltator.library.recognize.seg.project.thing

import android.graphics.Bitmap
import android.util.Pair
import app.mask.io.MaskBitmap
import app.reco.attach.AttachInfoWrapper
import app.reco.attach.RecognizeCache
import app.reco.attach.SegResource
import app.reco.attach.callback.SegCallbackRegistry
import app.recognize.frame2.FrameInfo
import app.recognize.save.SavePaths
import app.recognize.save.spi.SaveBackend
import app.recognize.thread.NamedThreadFactory
import com.eltator.files.model.request.ClientModelInfo
import com.eltator.library.base.utils.recognize.MASK_MODE
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.mask.PaintFrameContact
import com.eltator.library.recognize.recognize.file.RecognizerIFrameManager
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException
import com.eltator.library.recognize.seg.exception.SegException
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.recognize.seg.project.thing.pre.PreSegThingManager
import com.eltator.library.recognize.seg.project.thing.r5.R5Manager
import com.eltator.library.video.bean.clip.Video
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import recognize.describe.DescribeInfo
import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap
import recognize.mask2.MaskStore
import recognize.model.UniqueManagers
import recognize.model.control.ModelControlManager
import recognize.model.control.ModelControlManagerImpl
import recognize.model.recognizer.impl.FindSegManager
import recognize.preprocess.ThingSegmentTask
import recognize.seg.thing.after.AfterSegThingManager
import recognize.stats.RecoStatsImpl
import recognize.track.engine.DefaultTrackEngine
import recognize.track.engine.TrackEngine
import segment.result.SaveResult
import segment.result.SegResult
import segment.thing.FindSegThingFrameResult
import segment.thing.SegThingIntermediate
import segment.thing.ThingManagerReleaseTask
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
 * The CUSTOM (thing) feature cache. Frames go through three stages: the pre stage loads the
 * frame, its lower mask and describe (PreSegThingManager), the seg stage runs the track engine on
 * the model thread, and the after stage saves the mask or describe (AfterSegThingManager) and
 * reports the result.
 */
class VersaSegThingManager(
    private val mFindSegThingManager: FindSegManager = FindSegManager(FeatureEnum.CUSTOM),
    private val mPreSegThingManager: PreSegThingManager = PreSegThingManager()
) : RecognizeCache, ModelControlManagerImpl.ModelControl, CoroutineScope by MainScope() {

    /**
     * Carries no message or cause; the feature is identified only by its type.
     */
    class ModelNotInitializeException : Exception()

    /**
     * Guarded by synchronized(this): setResult sets it last and release clears it last, so a
     * second setResult is ignored and a release before setResult does nothing.
     */
    private var started: Boolean = false

    /** Set while the model thread is not up yet; the thread runs it once its dispatcher exists. */
    @Volatile
    var pendingRunnable: Runnable? = null

    /**
     * Kept so that loadTrackModel, run after setResult, can still hand the managers to a newly
     * built engine.
     */
    private var uniqueManagers: UniqueManagers? = null

    /**
     * Assigned in setResult, where this manager also registers itself as the CUSTOM model control.
     */
    private lateinit var mModelControlManager: ModelControlManager

    /**
     * Used by recognize to mark a resource saved; before setResult, any access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFileManager: SaveBackend
    lateinit var mCallbackManager: SegCallbackRegistry

    /**
     * Obtained in setResult by casting the pre manager's describe store, so it throws
     * ClassCastException if that store is of another type.
     */
    internal lateinit var mR5Manager: R5Manager

    /**
     * Two fixed threads with an unbounded queue, so at most two frames are in recognizeThing at
     * once, however many pre workers are launched.
     */
    private lateinit var mPreSegExecutorService: ExecutorService
    internal lateinit var mPreSegExecutorServiceDispatcher: CoroutineDispatcher

    /** Set by ThingModelThread on the model thread's looper. */
    lateinit var mSegExecutorServiceDispatcher: CoroutineDispatcher

    /**
     * Five fixed threads for the save stage, rebuilt on each setResult after a release.
     */
    private lateinit var mAfterExecutorService: ExecutorService
    private lateinit var mAfterExecutorServiceDispatcher: CoroutineDispatcher

    /**
     * This is the pre manager's own store, taken once at construction, so the mask repository
     * calls below and the pre stage see the same masks.
     */
    private val maskStore: MaskStore = mPreSegThingManager.getMaskStore()

    /**
     * At most two pipelines run at once; a third caller suspends in acquire until a pipeline has
     * left its find stage.
     */
    internal val semaphore = Semaphore(2)

    /**
     * Bound to mR5Manager and maskStore in setResult, so it saves into the same stores that the
     * repository methods change.
     */
    internal val thingSaver = AfterSegThingManager()

    /** The track engine; it exists once the track model has been handed over. */
    lateinit var sSegThingManager: TrackEngine<ThingSegmentTask>

    /** Cleared each time the engine is reloaded. */
    @JvmField
    var lastResult: SegResult? = null

    val isEnabled: Boolean
        get() = started

    /**
     * Builds the track engine on its own model thread, once. Frames sent before this report
     * ModelNotInitializeException.
     */
    fun loadTrackModel(modelInfo: ClientModelInfo) {
        // Same lock as setResult and release. If setResult ran earlier, the managers are handed
        // over here; otherwise setResult hands them over at its isInitialized check.
        synchronized(this) {
            if (this::sSegThingManager.isInitialized) return
            // The thread gets this manager so it can set mSegExecutorServiceDispatcher and
            // pendingRunnable once its looper runs.
            val engine = DefaultTrackEngine(ThingModelThread(this, modelInfo))
            sSegThingManager = engine
            // Starting the engine starts its thread, so it waits for the managers.
            uniqueManagers?.let { engine.setResult(it) }
        }
    }

    // -------------------- mask repository --------------------

    fun deleteCategory(itemPath: String, category: String): Boolean {
        // The mask is deleted first, then the describe in memory and on disk; the returned value
        // reflects only the mask store.
        val result = maskStore.deleteCategory(itemPath, category)
        mR5Manager.removeDescribe(itemPath, category)
        mR5Manager.removeDescribeFile(itemPath, category)
        return result
    }

    fun saveOriginFrame(itemPath: String, l: Long, bmpOrigin: Bitmap): String =
        maskStore.saveOriginFrame(itemPath, l, bmpOrigin)

    fun clearMask(itemPath: String, category: String) = maskStore.clearMask(itemPath, category)

    fun renameCategory(itemPath: String, srcCategory: String, targetCategory: String): Boolean {
        // A failure to move the describe file is printed and swallowed, so the rename still
        // reports the mask store's answer; the in-memory move is not guarded.
        val result = maskStore.renameCategory(itemPath, srcCategory, targetCategory)
        mR5Manager.moveDescribe(itemPath, srcCategory, targetCategory)
        try {
            mR5Manager.moveDescribeFile(itemPath, srcCategory, targetCategory)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /** Copies a category's masks and describes to targetCategory of the same item. */
    fun copyCategory(itemPath: String, srcCategory: String, targetCategory: String): Boolean {
        // The describes are touched only when the paint folder copy succeeded; otherwise the
        // method returns false and changes nothing else.
        val copied = PaintFrameContact.copyPaintFolder(itemPath, srcCategory, itemPath, targetCategory)
        if (copied) {
            mR5Manager.moveDescribe(itemPath, srcCategory, targetCategory)
            mR5Manager.moveDescribeFile(itemPath, srcCategory, targetCategory)
        }
        return copied
    }

    fun saveMask(itemPath: String, index: Long, bmpMask: Bitmap, category: String, reCheck: Boolean, maskMode: MASK_MODE, bmp: Bitmap?): String =
        maskStore.saveMask(itemPath, index, bmpMask, category, reCheck, maskMode, bmp)

    @Throws(RecognizerSaveException::class)
    fun saveRange(itemPath: String, range: Pair<Int, Int>, category: String) = maskStore.saveRange(itemPath, range, category)

    // -------------------- RecognizeCache --------------------

    override fun setResult(managers: UniqueManagers) {
        synchronized(this) {
            // After release has cleared started, a new call passes this check and builds fresh
            // executors and bindings.
            if (started) {
                return
            }
            uniqueManagers = managers
            mFileManager = managers.mapManager
            mCallbackManager = managers.callbackManager
            mModelControlManager = managers.modelControlManager
            mModelControlManager.registerModelControl(FeatureEnum.CUSTOM, this@VersaSegThingManager)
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

            // Each sub-manager gets the managers before mR5Manager is read from the pre manager
            // and bound to thingSaver.
            mFindSegThingManager.setResult(managers)
            // The play finder's reset and resume report to a monitor, as for the human and head features.
            mFindSegThingManager.setMonitor(RecoStatsImpl())
            mPreSegThingManager.setResult(managers)
            thingSaver.setResult(managers)
            mR5Manager = mPreSegThingManager.getDescribeStore() as R5Manager
            thingSaver.bindThingManagers(mR5Manager, maskStore)
            // An engine built by an earlier loadTrackModel gets the managers here, because that
            // call found uniqueManagers still null.
            if (this::sSegThingManager.isInitialized) {
                sSegThingManager.setResult(managers)
            }
            // Set only after every lateinit above is assigned, so release never reaches an unbuilt
            // executor.
            started = true
        }
    }

    override suspend fun prepareResource(
        segResource: SegResource,
        forceRefresh: Boolean,
        categories: List<Pair<FeatureEnum, String>>
    ): RecognizedMap {
        // resType 0 is a video.
        return mPreSegThingManager.prepareRecognizer(segResource.resPath, segResource.resType == 0, forceRefresh, categories)
    }

    override fun findFeature(segResource: SegResource, timestamp: Long, featureEnum: FeatureEnum, category: String): MaskBitmap? =
        maskStore.findFeature(segResource, timestamp, featureEnum, category)

    override fun loadModel(normalLock: CountDownLatch, callback: ModelControlManagerImpl.LoadCallback) {
        // Without the model thread there is nothing to unload, so the load is reported at once.
        if (!this::mSegExecutorServiceDispatcher.isInitialized) {
            callback.onLoaded(FeatureEnum.CUSTOM)
            return
        }
        // On the model thread the engine is unloaded and the load reported, then the thread waits
        // on normalLock, so later seg work queued on this dispatcher runs only after the latch
        // reaches zero.
        launch(mSegExecutorServiceDispatcher) {
            sSegThingManager.unload()
            callback.onLoaded(FeatureEnum.CUSTOM)
            try {
                normalLock.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    override suspend fun loadPending() {
        if (this::mSegExecutorServiceDispatcher.isInitialized) {
            // Runs on the model thread, the same thread that writes lastResult in segJobProcessor,
            // so this reset does not interleave with a seg write.
            withContext(mSegExecutorServiceDispatcher) {
                sSegThingManager.load()
                lastResult = null
            }
            return
        }
        // When the model thread is not ready yet, loading is stored in pendingRunnable instead of
        // running now.
        if (this::sSegThingManager.isInitialized) {
            // If neither the model thread nor the engine exists yet, nothing is stored and the
            // call has no effect.
            pendingRunnable = ThingManagerReleaseTask(this)
        }
    }

    override fun attachVideo(video: Video, reverseVideo: Video, page_categories: Map<String, String>?) {
        // With a null map no category is copied.
        page_categories ?: return
        // A null path on either item throws NullPointerException here, before any folder is
        // copied.
        val srcPath = video.attachItem.path!!
        val pageItemPath = reverseVideo.attachItem.path!!
        val duration = video.attachItem.duration
        // Each source category k of the original item is copied into category v of the reversed
        // item, then its frame files are renamed to mirrored timestamps.
        page_categories.forEach { (k, v) ->
            PaintFrameContact.copyPaintFolder(srcPath, k, pageItemPath, v)
            // copy后更新名字
            val files = SavePaths.featureFile(pageItemPath, FeatureEnum.CUSTOM, v).listFiles() ?: return@forEach
            files.forEach {
                try {
                    if (it.name == "IFRAMES") {
                        moveIFrames(pageItemPath, v, duration)
                    } else {
                        // For example, with duration 100000 a file named 33333 gives (100000 -
                        // 33333) / 33333 = 2, then 2 * 33333 = 66666. A name that is not a number
                        // throws NumberFormatException, which is printed, and the file keeps its
                        // name.
                        val timestamp =
                            ((duration - it.name.toLong()) / 33333L) * 33333L
                        // Two passes are needed because mirrored names can swap. With duration
                        // 99999, file 33333 becomes 66666 and file 66666 becomes 33333, so a
                        // direct rename would collide with a file that is not yet renamed.
                        it.renameTo(File(it.parent, "renameTemp-$timestamp"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The second pass strips the prefix; files the first pass left alone, such as IFRAMES,
            // are not changed.
            SavePaths.featureFile(pageItemPath, FeatureEnum.CUSTOM, v).listFiles()?.forEach {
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
        // A missing I-frame map becomes empty, so an empty map is written back.
        val pageIFrameMap = RecognizerIFrameManager.readIFrames(pageItemPath, FeatureEnum.CUSTOM, v)
            ?: TreeMap<Int, String>()
        val temp = TreeMap<Int, String>()
        // For example, duration 100000 gives 3, so key 1 becomes 2 and the path "33333/x" becomes
        // "66666/x". A path without a separator throws IndexOutOfBoundsException, which
        // attachVideo catches and prints.
        val tempItemIDuration = duration / 33333L
        pageIFrameMap.forEach { (k, framePath) ->
            (tempItemIDuration - k).toInt().let {
                val split = framePath.split(File.separator).toTypedArray()
                temp[it] = "${it * 33333L}${File.separator}${split[1]}"
            }
        }
        RecognizerIFrameManager.writeIFrames(pageItemPath, FeatureEnum.CUSTOM, v, temp)
    }

    /** Things are found through queryFeatures only; a track yields no first frame of its own. */
    override fun featuresOf(recognizeTrack: RecognizeTrack): List<SegThingIntermediate> = ArrayList()

    override fun featuresOf(saveResult: SaveResult): List<SegThingIntermediate> {
        // One forced request for the saved frame, so that it is segmented again under the same labels.
        val frame = FindSegThingFrameResult(saveResult.segResource, saveResult.timestamp, saveResult.segResource.id, FeatureEnum.CUSTOM,
            saveResult.category, FrameInfo(), saveResult.type, saveResult.labels, true)
        return arrayListOf(SegThingIntermediate(frame.segThingFrameInfo, frame.category, frame.segResource, frame, null, null, null, 0))
    }

    /**
     * These calls only delegate to the find manager, which holds the find state per FindSegType.
     */
    override fun start(findSegType: FindSegType) = mFindSegThingManager.start(findSegType)

    override fun cancel(findSegType: FindSegType) = mFindSegThingManager.pause(findSegType)

    override fun pause(findSegType: FindSegType) = mFindSegThingManager.pause(findSegType)

    override fun resume() = mFindSegThingManager.resume()

    override fun reset() = mFindSegThingManager.reset()

    override suspend fun recognize(segResource: SegResource, featureEnum: FeatureEnum, category: String) {
        // No segmentation happens here; the resource is only marked in the save backend.
        mFileManager.markSaved(segResource.resPath, featureEnum, category, 0)
    }

    override fun queryFeatures(
        items: List<RecognizeTrack>, timestamp: Long, findAll: Boolean, findSegType: FindSegType,
        labels: Set<String>?, extra: Any?, imprecise: Boolean, category: String?
    ): List<SegThingIntermediate> {
        // A null result from the find manager becomes an empty list; each found frame is wrapped
        // with its own frame info, category and resource.
        return mFindSegThingManager.find(items, timestamp, findAll, findSegType, labels, extra, imprecise, category)?.map {
            SegThingIntermediate(it.segThingFrameInfo, it.category, it.segResource, it, null, null, null, 0)
        } ?: ArrayList()
    }

    override suspend fun matchFeatures(list: List<AttachInfoWrapper<SegThingIntermediate>>): List<SaveResult> {
        // Without the model every frame is reported failed at once.
        if (!this::mSegExecutorServiceDispatcher.isInitialized) {
            val results = ArrayList<SaveResult>()
            // checkModelBeforeSegFrames fills results on the main thread, and the list is returned
            // once withContext finishes.
            withContext(Dispatchers.Main) {
                checkModelBeforeSegFrames(list, results)
            }
            return results
        }
        // coroutineScope returns only after every child started by collectSegResults has finished,
        // and a failure in one cancels the others.
        return coroutineScope { collectSegResults(this@VersaSegThingManager, list) }
    }

    override suspend fun saveFeatures(list: List<AttachInfoWrapper<SegThingIntermediate>>) {
        if (!this::mSegExecutorServiceDispatcher.isInitialized) {
            withContext(Dispatchers.Main) {
                // Frames are still reported through the check, but the result list is discarded
                // because saveFeatures returns nothing.
                checkModelBeforeSegFrames(list, ArrayList())
            }
            return
        }
        segFramesIfAny(list)
    }

    // -------------------- pipeline --------------------

    /** Sends every frame to the find channel and closes it. */
    internal fun feedFrames(
        scope: CoroutineScope,
        frames: List<AttachInfoWrapper<SegThingIntermediate>>,
        findChannel: SendChannel<AttachInfoWrapper<SegThingIntermediate>>
    ) {
        // The sender runs as its own coroutine, so the caller can go on to start the stages while
        // sends suspend on the bounded find channel.
        scope.launch(Dispatchers.IO) { sendFrames(frames, findChannel) }
    }

    /** Runs the whole pipeline for frames; the results reach the callbacks. */
    internal suspend fun processFrames(frames: List<AttachInfoWrapper<SegThingIntermediate>>) {
        coroutineScope {
            // With capacity 3, a stage can run at most three frames ahead of the next before its
            // send suspends.
            val findChannel = Channel<AttachInfoWrapper<SegThingIntermediate>>(3)
            val preChannel = Channel<AttachInfoWrapper<SegThingIntermediate>>(3)
            val segChannel = Channel<AttachInfoWrapper<SegThingIntermediate>>(3)
            feedFrames(this, frames, findChannel)
            // The permit is given back by the block once the seg stage starts.
            semaphore.acquire()
            // The counter starts at the frame count and is shared by the pipeline stages the block
            // starts.
            SegFramesInternalBlock(this@VersaSegThingManager, findChannel, preChannel, AtomicInteger(frames.size), frames, segChannel)
                .run(this)
        }
    }

    /**
     * The pre stage: one worker per counted frame on the pre-seg threads. The last worker to
     * finish closes the output.
     */
    internal fun findJobProcessor(
        input: ReceiveChannel<AttachInfoWrapper<SegThingIntermediate>>,
        output: SendChannel<AttachInfoWrapper<SegThingIntermediate>>,
        counter: AtomicInteger
    ) {
        // One worker is launched per frame on the two pre threads. The launch uses this manager's
        // MainScope, not the caller's scope, so the workers are not children of processFrames'
        // coroutineScope.
        repeat(counter.get()) {
            launch(mPreSegExecutorServiceDispatcher) { preJobProcessor(input, output, counter) }
        }
    }

    private suspend fun preJobProcessor(
        input: ReceiveChannel<AttachInfoWrapper<SegThingIntermediate>>,
        output: SendChannel<AttachInfoWrapper<SegThingIntermediate>>,
        counter: AtomicInteger
    ) {
        // Workers compete for frames and each loops until the input is closed and drained, so a
        // worker may handle several frames or none.
        for (job in input) {
            val frame = job.obj
            // Any flag other than 0 means the frame already failed, so it is forwarded untouched
            // to keep the count reaching the save stage.
            if (frame.thingFlag != 0) {
                output.send(job)
                continue
            }
            try {
                // The CancellationException is caught just below as a Throwable, so an aborted
                // frame is marked -2 and forwarded instead of ending the worker.
                if (job.attachment.aborted) {
                    throw CancellationException("preJob interrupted ", null)
                }
                // Stored on the frame, where segJobProcessor reads it; a null here later becomes a
                // SegException in that stage.
                frame.preSegThingResult = mPreSegThingManager.recognizeThing(frame, frame.segThingResource)
            } catch (e: Throwable) {
                frame.thingThrowable = e
                frame.thingFlag = -2
            }
            output.send(job)
        }
        // the last worker closes the downstream channel
        if (counter.decrementAndGet() == 0) {
            output.close()
        }
    }

    /**
     * The seg stage, on the model thread: normal frames get a mask from the engine, I-frames a
     * describe. The output closes once segJobDoneCountDown frames have passed.
     */
    internal suspend fun segJobProcessor(
        preChannel: ReceiveChannel<AttachInfoWrapper<SegThingIntermediate>>,
        segChannel: SendChannel<AttachInfoWrapper<SegThingIntermediate>>,
        segJobDoneCountDown: AtomicInteger
    ) {
        // The countdown drops once per frame, whether the frame passed or failed, so the output
        // closes once the countdown reaches zero.
        for (job in preChannel) {
            val frame = job.obj
            if (frame.thingFlag == 0) {
                try {
                    if (job.attachment.aborted) {
                        throw CancellationException("segJob interrupted ", null)
                    }
                    // A missing pre result turns into a SegException, so the frame is marked -3
                    // like any other seg failure.
                    val task = frame.preSegThingResult ?: throw SegException("preSegThingResult not set")
                    val result = frame.findSegThingFrameResult
                    if (result.segFindType == FindSegType.IFRAME) {
                        // The frame index is the frame time divided by 33333, e.g. 100000 gives 3;
                        // I-frames get only a describe and leave segThingResult and lastResult
                        // unset.
                        task.describeInfo = DescribeInfo(sSegThingManager.getFrameDescription(task), result.segThingFrameTime / 33333L)
                    } else {
                        val segResult = sSegThingManager.process(task)
                        frame.segThingResult = segResult
                        // Overwritten by each normal frame, so it holds the mask of the most
                        // recently segmented frame until loadPending clears it.
                        lastResult = segResult
                    }
                } catch (e: Exception) {
                    frame.thingThrowable = e
                    frame.thingFlag = -3
                }
            }
            // Sent whether it succeeded or failed, so the save stage sees every frame and can
            // report failures from thingThrowable.
            segChannel.send(job)
            if (segJobDoneCountDown.decrementAndGet() == 0) {
                segChannel.close()
            }
        }
    }

    /** The after stage: saves every frame of segChannel on the after threads. */
    internal fun segJobAsync(
        scope: CoroutineScope,
        segChannel: ReceiveChannel<AttachInfoWrapper<SegThingIntermediate>>
    ): Deferred<List<AttachInfoWrapper<SaveResult>>> = scope.async(mAfterExecutorServiceDispatcher) {
        // Runs on the after threads inside the given scope, so the caller's scope owns the
        // deferred save list and its failure.
        saveJobProcessorAsync(segChannel)
    }

    override fun release() {
        // Finding stops first, then each stage is shut down in pipeline order; executor shutdown
        // lets tasks already queued finish but accepts no new ones.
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
            mAfterExecutorService.shutdown()
            thingSaver.release()
            // Clearing it lets a later setResult rebuild the executors and bindings.
            started = false
        }
    }
}
