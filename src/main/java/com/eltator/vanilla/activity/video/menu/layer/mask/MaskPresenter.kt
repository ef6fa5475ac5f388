/*
 * Coordinates mask segmentation for the mask panel by wrapping one acquired SegManager and running
 * its work on a main-thread coroutine scope that release() cancels. Track resources and feature
 * models are prepared first. Seek, thumbnail, I-frame and playback segmentation requests then go
 * to the manager, and results reach SegCallback registrations on its file system watcher. For
 * custom masks it keeps a set of I-frame indices per category. Adding, replacing or deleting an
 * I-frame snapshot updates that set, requests forced I-frame segmentation and selects the category
 * over the range up to the next I-frame. Brush strokes become such I-frames of the clip last
 * passed to getMaskMaterials.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.Pair
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import app.video.util.VideoUtils
import app.core.VideoUtils.frameIndex
import app.video.mask.menu.DeleteCategoriesTask
import app.video.mask.caption.MaskCaptionController
import app.core.AppExecutors
import recognize.mask.RecognizeTrack
import recognize.mask.SegCategory
import recognize.mask.map.RecognizedMap
import app.reco.attach.AttachCacheManager
import app.reco.attach.SegResource
import app.reco.attach.callback.SegCallback
import app.recognize.frame2.FrameInfo
import segment.result.SaveResult
import app.find.thing.FindThumbObject
import com.eltator.files.model.request.ClientModelInfo
import com.eltator.library.base.utils.recognize.MASK_MODE
import com.eltator.library.recognize.bean.MaskMaterial
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.recognize.file.RecognizerIFrameManager
import com.eltator.library.recognize.seg.SegBackgroundManager
import com.eltator.library.recognize.seg.SegManager
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.core.BaseNvsLiveWindow
import com.eltator.library.video.widget.seek.module.recognizer.SegResultRangeChangeListener
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionStatus
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView
import com.eltator.vanilla.activity.video.op.IOpSegListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import versa.recognize.build.VersaSDKHelper
import java.io.IOException
import java.util.NavigableSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

class MaskPresenter : CoroutineScope, IOpSegListener, MaskCaptionController {
    /**
     * MainScope runs every launch of this presenter on the main dispatcher under a SupervisorJob,
     * so one failed launch does not cancel its siblings; release() cancels them all.
     */
    private val scope = MainScope()

    /**
     * Target of every MaskCaptionController call below; calling one before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iMaskCaptionControl: MaskCaptionController

    /**
     * I-frame indices per category or attach id. getIFrameSet throws for a key missing here, so
     * appendFeature or renderMask must create the entry before snapshots are refreshed, replaced
     * or deleted.
     */
    private val frameSets = ConcurrentHashMap<String, NavigableSet<Int>>()
    /**
     * Acquired once per presenter and handed back with SegManager.release2() in release().
     */
    @JvmField
    val segManager = SegManager.acquire()
    /**
     * Guards release() so the scope is cancelled and the manager released at most once.
     */
    private var released = false

    /**
     * Backs launch {} and cancel() on this presenter with the MainScope's job and main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Prepares the track on the main scope, then reports it through itemCallback and, if given,
     * firstFrameListener, in that order and only after preparation returns.
     */
    fun prepareResource(
        recognizeItem: RecognizeTrack,
        high: Boolean,
        itemCallback: ItemCallback,
        firstFrameListener: FirstFrameListener?
    ) {
        launch {
            prepareResource(recognizeItem, null, null, high)
            itemCallback.onItem(recognizeItem)
            firstFrameListener?.onComplete()
        }
    }

    /**
     * Runs in the caller's scope, so cancelling that scope stops it. After preparing the track, id
     * is passed as the globalTime of the seek, and firstFrameListener fires only once the first
     * frame's result is in.
     */
    fun prepareResourceInScope(
        scope: CoroutineScope,
        id: Long,
        recognizeItem: RecognizeTrack,
        high: Boolean,
        itemCallback: ItemCallback,
        firstFrameListener: FirstFrameListener
    ) {
        scope.launch {
            prepareResource(recognizeItem, null, null, high)
            itemCallback.onItem(recognizeItem)
            doSeekMaskWaitResult(scope, listOf(recognizeItem), id) {
                firstFrameListener.onComplete()
            }
        }
    }

    /**
     * Does nothing when the manager has no entry for the feature; otherwise its pending model load
     * runs on the main scope.
     */
    fun prepareModel(feature: FeatureEnum) {
        launch {
            segManager.featureManagers[feature]?.loadPending()
        }
    }

    /** Loads the feature's model ahead of use (the mask panel's start). */
    fun preloadFeature(feature: FeatureEnum) = prepareModel(feature)

    /** The clip the mask panel edits; renderMask writes the brush strokes into its masks. */
    private var editClip: Video? = null

    /**
     * The clip's mask materials, kept in the clip's own map so selections carry over. The mask
     * panel prepares its clip with this, so the clip is remembered as the edited one.
     */
    fun getMaskMaterials(video: Video): List<MaskMaterial> {
        // Must be set before renderMask is called, since renderMask returns early without an
        // edited clip.
        editClip = video
        return buildMaskMaterials(video, video.maskMaterials)
    }

    /**
     * A fresh category under which a HUMAN or HEAD material of video caches its masks while the
     * panel edits them.
     */
    fun createCacheCategory(video: Video): String = UUID.randomUUID().toString()

    /** Frame times with a mask, per category copy the mask panel works on. */
    val categoryFrames = ConcurrentHashMap<String, TreeSet<Long>>()

    /**
     * Prepares the tracks' resources for a newly selected feature, then segments the frame at
     * globalTime and runs onPrepared once its result is in.
     */
    fun prepareFeature(scope: CoroutineScope, items: List<RecognizeTrack>, globalTime: Long, onPrepared: () -> Unit) {
        // The tracks are prepared one after another, and the seek starts only after the last of
        // them is ready.
        scope.launch {
            items.forEach {
                prepareResource(it, null, null, false)
            }
            doSeekMaskWaitResult(scope, items, globalTime, onPrepared)
        }
    }

    /**
     * An empty list calls doneCallback at once on the caller's thread. Otherwise it is called from
     * the main scope after every track has been prepared in order.
     */
    fun prepareResources(list: List<RecognizeTrack>, doneCallback: DoneCallback) {
        if (list.isEmpty()) {
            doneCallback.onDone()
            return
        }
        launch {
            list.forEach {
                prepareResource(it, null, null, false)
            }
            doneCallback.onDone()
        }
    }

    /**
     * Only a model whose featureId is "TRACK" is loaded, and only on devices where VersaSDKHelper
     * reports OpenCL support; any other model is ignored.
     */
    fun prepareTrackModel(modelInfo: ClientModelInfo) {
        if (modelInfo.featureId == "TRACK") {
            if (VersaSDKHelper.supportOpenCl()) {
                // The thing manager builds the track engine at most once; the model is loaded on
                // the engine's own thread.
                segManager.thingManager.loadTrackModel(modelInfo)
            }
        }
    }

    fun updateFeatureVideos(
        featureEnum: FeatureEnum,
        video: Video,
        reverseVideo: Video,
        cacheSet: Map<String, String>?
    ) {
        // Only the manager whose key equals featureEnum gets the videos and cache set; a feature
        // with no manager leaves all untouched.
        segManager.featureManagers.run {
            forEach {
                if (it.key == featureEnum) {
                    it.value.apply {
                        attachVideo(video, reverseVideo, cacheSet)
                    }
                }
            }
        }
    }

    /**
     * Segments the I-frame at globalTime of the tracking items (where a 3D sticker starts).
     */
    fun doTrackingIFrameSeg(
        items: List<RecognizeTrack>,
        globalTime: Long
    ) {
        // Runs on the main scope without waiting; results arrive through registered SegCallbacks,
        // not a return value.
        launch {
            segManager.findAllNeedSegFrame(
                items,
                globalTime,
                jumpMode = false,
                type = FindSegType.IFRAME,
            )
        }
    }

    /**
     * @param items          检测的轨道
     * @param globalTime     检测的时间点
     */
    fun doSeekMaskAutoSeg(
        items: List<RecognizeTrack>,
        globalTime: Long
    ) {
        launch {
            segManager.findAllNeedSegFrame(
                items,
                globalTime,
                jumpMode = false,
                type = FindSegType.SEEK,
            )
        }
    }

    /**
     * @param items          检测的轨道
     * @param globalTime     检测的时间点
     * @param onResultFinish 检测结束后回调
     */

    fun doSeekMaskWaitResult(
        scope: CoroutineScope? = null,
        items: List<RecognizeTrack>,
        globalTime: Long,
        onResultFinish: () -> Unit
    ) {
        (scope ?: this).launch {
            // SEG_NO_REFRESH with an empty exclusion set. onResultFinish runs only after this
            // suspend call returns and is skipped if the scope is cancelled first.
            segManager.findFirstNeedSegFrame(
                items,
                globalTime,
                FindSegType.SEG_NO_REFRESH,
                emptySet()
            )
            onResultFinish()
        }
    }

    /**
     * 为缩略图对应的帧查找需要分割的帧
     */
    fun doThumbMaskAutoSeg(
        items: List<RecognizeTrack>,
        currentPosition: Long,
        thumbnails: Map<Video, List<Long>>
    ) {
        // Nothing is launched for no tracks, so no FindThumbObject is built.
        if (items.isEmpty()) {
            return
        }
        launch {
            val thumbObject = FindThumbObject(
                thumbnails
            )
            // The thumbnail search is started on the main thread with the wrapped thumbnail times
            // per clip.
            withContext(Dispatchers.Main) {
                segManager.findThumbNeedSegFrame(items, currentPosition, thumbObject)
            }
        }
    }

    @MainThread
    fun abortTasks(abortCancelTypes: List<FindSegType>) {
        // Attachments of the given types are cancelled before the poster's pending tasks of those
        // types.
        AttachCacheManager.INSTANCE.cancelAttachments(abortCancelTypes)
        segManager.poster.cancelStart(abortCancelTypes)
    }

    @MainThread
    fun clearTasks() {
        // Counterpart of cancelStart in abortTasks; both must be called on the main thread.
        segManager.poster.cancelEnd()
    }

    /**
     * Switches to the main thread itself, so it can be awaited from any coroutine. It cancels the
     * same attachment types as abortTasks, then hands function to the poster's cancel.
     */
    suspend fun cancelTasks(abortCancelTypes: List<FindSegType>, function: suspend CoroutineScope.() -> Unit) {
        withContext(Dispatchers.Main) {
            AttachCacheManager.INSTANCE.cancelAttachments(abortCancelTypes)
            segManager.poster.cancel(abortCancelTypes, function)
        }
    }

    fun addLabelCallback(
        label: String,
        callback: SegCallback
    ) {
        // Registers for one label only, with no tag; addCallback covers all types.
        segManager.fileSystemWatcher.register(label, null, callback)
    }

    fun removeSegCallback(callback: SegCallback) {
        segManager.fileSystemWatcher.unregister(callback)
    }

    /**
     * Registers the callback for every seg type under the caller's tag (null for none); a full-screen
     * player moves the callbacks of a tag aside with SegCallbackDispatcher.filterByTag. Callbacks for
     * one label go through addLabelCallback.
     */
    fun addCallback(
        tag: String?,
        callback: SegCallback
    ) {
        segManager.fileSystemWatcher.registerAllTypes(tag, callback)
    }

    fun addDefaultCallback(callback: SegCallback) {
        // Same as addCallback with no tag.
        addCallback(null, callback)
    }

    /**
     * Later calls return at once. The first cancels every coroutine launched on this presenter
     * before releasing the shared manager.
     */
    fun release() {
        if (released) return
        released = true
        cancel()
        SegManager.release2()
    }


    /**
     * Forwards id and segCount unchanged to a forced segmentation of the tracks.
     */
    fun updateSegRange(items: List<RecognizeTrack>, id: Long, segCount: Long) {
        segManager.startForceSeg(
            items,
            id,
            segCount
        )
    }

    /**
     * Returns a new random attach id. The clip's media is recognized with the CUSTOM feature
     * manager on the IO dispatcher, and an empty I-frame set is registered under that id so later
     * snapshot calls find it.
     */
    suspend fun appendFeature(video: Video): String {
        val attachId = UUID.randomUUID().toString()
        val frameSet = frameSets
        val mediaInfoSet = VideoUtils.buildMediaInfo(video)
        FeatureEnum.CUSTOM.run {
            val realFeature = if (this == FeatureEnum.ORIGIN) {
                FeatureEnum.HUMAN
            } else {
                this
            }
            // Without a manager for the feature, recognition is skipped, but the id and its empty
            // frame set are still created.
            segManager.featureManagers[realFeature]?.let {
                withContext(Dispatchers.IO) {
                    it.recognize(mediaInfoSet, this@run, attachId)
                }
            }
        }
        val map = TreeMap<Long, FrameInfo>()
        if (video.attachItem.isVideo) {
            // one frame at 30 fps, in microseconds
            val sum: Long = video.attachItem.duration / 33333L
            for (time in 0 until sum) {
                map[time * 33333L] = FrameInfo(0, false)
            }
        } else {
            map.run {
                put(0, FrameInfo(0, false))
            }
        }
        frameSet[attachId] = TreeSet()
        return attachId
    }

    suspend fun addIFrameSnapshot(
        segItem: RecognizeTrack,
        category: String,
        frameTimestamp: Long,
        framePath: String
    ) {
        // The frame is saved as a CUSTOM feature of the category on the IO dispatcher before the
        // refresh below, which relies on it being stored.
        withContext(Dispatchers.IO) {
            segManager.fileStore.saveFeature(
                segItem.recognizePath,
                frameTimestamp,
                framePath,
                FeatureEnum.CUSTOM,
                category,
                false
            )
        }
        // The saved frame's own timestamp serves as both the seek time and the I-frame start.
        refreshIFrameSnapshot(segItem, category, frameTimestamp, frameTimestamp)
    }

    suspend fun refreshIFrameSnapshot(
        segItem: RecognizeTrack,
        category: String,
        globalTime: Long,
        frameTimestamp: Long
    ) {
        // Throws if the category has no frame set; adding the frame's index first does not change
        // the range below, which only looks for a higher I-frame.
        getIFrameSet(category).add(frameIndex(frameTimestamp))
        // Computed before segmentation, from the set as it now stands.
        val range = findIFrameRange(segItem, category, frameTimestamp)
        segManager.findAllNeedSegFrame(
            listOf(segItem),
            globalTime,
            jumpMode = false,
            type = FindSegType.IFRAME,
            forceSeg = true,
            assignCategory = category
        )
        // Skipped when the range is empty. withContext waits for its child launch, so this call
        // returns only after the main-thread notification has run.
        range?.let {
            withContext(Dispatchers.IO) {
                segManager.selectThingCategory(VideoUtils.buildRecognizeMediaInfo(segItem), category, it)
                launch(Dispatchers.Main) {
                    notifyRangeChanged(segItem, it)
                }
            }
        }
    }

    /**
     *@summary  通过mask管理安卓层进行删除
     */
    @WorkerThread
    fun deleteCategory(
        segResource: SegResource,
        category: String
    ) {
        // The set removal is queued on the main scope, so it can run after the thing manager's
        // delete below has returned.
        launch {
            frameSets.remove(category)
        }
        segManager.thingManager.deleteCategory(segResource.resPath, category)
    }

    /**
     *@summary  同步record操作
     */
    override fun onRecordDelete(deleteCategories: List<SegCategory>) {
        // Runs DeleteCategoriesTask with this presenter on the IO executor, off the caller's
        // thread.
        AppExecutors.Default.executors.io.execute(
            DeleteCategoriesTask(this, deleteCategories)
        )
    }

    /**
     * Unlike refreshIFrameSnapshot it does not add the frame to the set; renderMask adds it before
     * calling this.
     */
    suspend fun replaceIFrameSnapshot(
        segItem: RecognizeTrack,
        category: String,
        frameTimestamp: Long,
        framePath: String
    ) {
        withContext(Dispatchers.IO) {
            segManager.fileStore.saveFeature(
                segItem.recognizePath,
                frameTimestamp,
                framePath,
                FeatureEnum.CUSTOM,
                category,
                false
            )
        }
        // Forced I-frame segmentation of the category, starting at the frame's own timestamp.
        segManager.findAllNeedSegFrame(
            listOf(segItem),
            frameTimestamp,
            jumpMode = false,
            type = FindSegType.IFRAME,
            forceSeg = true,
            assignCategory = category
        )
        // Range from just after this frame to before the next I-frame; nothing is selected or
        // notified when it is empty.
        findIFrameRange(segItem, category, frameTimestamp)?.let {
            withContext(Dispatchers.IO) {
                segManager.selectThingCategory(VideoUtils.buildRecognizeMediaInfo(segItem), category, it)
                launch(Dispatchers.Main) {
                    notifyRangeChanged(segItem, it)
                }
            }
        }
    }

    fun getIFrameSet(category: String): NavigableSet<Int> {
        // A missing category is an error, not an empty set.
        return frameSets[category] ?: throw RuntimeException("category($category) not found I frame set")
    }

    /**
     * Worked example with set {10, 40}: begin 10 gives end 40 and returns (11, 39), or (10, 39)
     * with autoSearchTail. With no higher I-frame, end is the item's last frame index. With set
     * {10, 11}, the pair (11, 10) is dropped and null returned.
     */
    fun findIFrameRange(
        prepRecognizeItem: RecognizeTrack,
        attachId: String,
        beginFrame: Long,
        autoSearchTail: Boolean = false
    ): Pair<Int, Int>? {
        val begin = frameIndex(beginFrame)
        // Negative frame indices throw IllegalArgumentException.
        require(begin >= 0)
        val set = getIFrameSet(attachId)
        val max = frameIndex(prepRecognizeItem.duration)
        // next I frame after begin, or the end of the item
        val end = set.higher(begin) ?: max
        return Pair(
            begin + if (autoSearchTail) 0 else 1,
            end - 1
        ).takeIf { it.first <= it.second }
    }

    /**
     * Writes a brush stroke into the CUSTOM mask of the edited clip's frame at globalTime, in the
     * category the selected material works on (its cache category while the panel is open). A pen
     * stroke (isSrcMaster) adds to the mask, an eraser stroke removes from it; a frame without a
     * custom mask yet starts from the feature's own result (HUMAN, HEAD) or from an empty mask.
     * The frame then becomes an I-frame of the category and the frames after it are segmented
     * again. paintMaskBmp is the stroke at video resolution; paintRectF its bounds and visibleRectF
     * the part of the frame on screen, both in its pixels.
     */
    suspend fun renderMask(
        paintMaskBmp: Bitmap,
        paintRectF: RectF,
        visibleRectF: RectF,
        globalTime: Long,
        isSrcMaster: Boolean
    ) {
        // Returns silently when no clip has been given to getMaskMaterials, the clip is not a
        // RecognizeTrack, or none of its materials is selected.
        val clip = editClip ?: return
        val track = clip as? RecognizeTrack ?: return
        val material = clip.maskMaterials.values.firstOrNull { it.isSelect } ?: return
        val feature = material.featureId
        // ORIGIN and CHROMA have no mask to paint.
        if (feature != FeatureEnum.CUSTOM && feature != FeatureEnum.HUMAN && feature != FeatureEnum.HEAD) return
        // The cache category takes precedence, so strokes made while the panel is open go to the
        // working copy.
        val category = material.cacheCategory ?: material.category
        val segResource = VideoUtils.buildRecognizeMediaInfo(track)
        // Video frames are keyed by the internal time floored to 33333 µs; an image has only frame 0.
        val frameTime = if (track.isVideo) clip.convertInternalTimeStamp(globalTime) / 33333L * 33333L else 0L
        val maskPath = withContext(Dispatchers.IO) {
            // The original frame supplies the mask size when no earlier mask exists.
            val origin = segManager.eventDispatcher.loadBitmap(segResource.resPath, track.isVideo, frameTime)
            // Lookup order: the category's own CUSTOM mask, then for HUMAN or HEAD the feature's
            // result under its name, else null.
            val last = segManager.findFrame(segResource, frameTime, FeatureEnum.CUSTOM, category)?.bitmap
                ?: if (feature != FeatureEnum.CUSTOM) {
                    segManager.findFrame(segResource, frameTime, feature, feature.name)?.bitmap
                } else null
            // Copied as a mutable ALPHA_8 bitmap so the stored mask is not drawn on in place.
            val mask = last?.copy(Bitmap.Config.ALPHA_8, true)
                ?: Bitmap.createBitmap(origin.width, origin.height, Bitmap.Config.ALPHA_8)
            drawStroke(mask, paintMaskBmp, paintRectF, visibleRectF, isSrcMaster)
            // Saves the origin frame and the painted mask under the category as a non-I-frame in
            // ADD mode. A null mask path ends in the IOException below.
            buildCustomSegResult(segResource, category, origin, mask, frameTime, false, MASK_MODE.ADD, null).mask
        } ?: throw IOException("can't save the stroke mask for position $frameTime")
        // From this frame on the material shows its feature's result with the stroke mask.
        val categories = HashMap<FeatureEnum, String>()
        // CUSTOM always maps to the stroke's category. HUMAN or HEAD also keep their feature's own
        // category, so both results apply from this frame on.
        if (feature != FeatureEnum.CUSTOM) categories[feature] = feature.name
        categories[FeatureEnum.CUSTOM] = category
        // The cache range is changed while the panel is open, otherwise the material's range; the
        // track's category range is then reset to it.
        val range = material.cacheRange ?: material.range
        range.changeFrameCategory(frameTime, maskPath, categories)
        track.getRecognizeCategoryRange(null).reset(range)
        // getOrPut creates the set if the category has none, so the replace below can't throw in
        // getIFrameSet.
        frameSets.getOrPut(category) { TreeSet() }.add(frameIndex(frameTime))
        replaceIFrameSnapshot(track, category, frameTime, maskPath)
    }

    /** Draws the stroke's visible part onto mask (scaled to its size): added for a pen, cut out otherwise. */
    private fun drawStroke(mask: Bitmap, stroke: Bitmap, strokeRect: RectF, visibleRect: RectF, pen: Boolean) {
        val visible = RectF()
        // Strokes wholly outside the visible part leave the mask untouched.
        if (!visible.setIntersect(strokeRect, visibleRect)) return
        val src = Rect()
        // Rounded outward to whole stroke pixels, so the source never loses a partial edge pixel.
        visible.roundOut(src)
        // Example: a 1080-wide stroke on a 540-wide mask gives scaleX 0.5, so a source left of 200
        // lands at 100.
        val scaleX = mask.width.toFloat() / stroke.width
        val scaleY = mask.height.toFloat() / stroke.height
        val dst = RectF(src.left * scaleX, src.top * scaleY, src.right * scaleX, src.bottom * scaleY)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        // DST_OUT keeps the mask only where the stroke is transparent, cutting the stroke's alpha
        // out; a pen draws with the default source-over.
        if (!pen) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }
        Canvas(mask).drawBitmap(stroke, src, dst, paint)
    }

    /**
     * Saves the origin frame and the mask through the thing manager and wraps both paths as a
     * CUSTOM SEEK result of the category tagged with the IFRAME type name.
     */
    fun buildCustomSegResult(
        segResource: SegResource,
        category: String,
        oriBitmap: Bitmap,
        lastBmp: Bitmap,
        beginFrame: Long,
        isIFrame: Boolean,
        maskMode: MASK_MODE,
        templateReducePath: Bitmap?
    ): SaveResult {
        val thingManager = segManager.thingManager
        val oriPath = thingManager.saveOriginFrame(segResource.resPath, beginFrame, oriBitmap)
        val maskPath = thingManager.saveMask(segResource.resPath, beginFrame, lastBmp, category, isIFrame, maskMode, templateReducePath)
        return SaveResult(
            segResource,
            beginFrame,
            null,
            FeatureEnum.CUSTOM,
            category,
            oriPath,
            maskPath,
            isIFrame,
            null,
            null,
            FindSegType.SEEK,
            setOf(FindSegType.IFRAME.name),
            null
        )
    }

    var rangeListener: SegResultRangeChangeListener? = null


    fun sendBackgroundInstruction(provider: SegBackgroundManager.SegArgs) {
        // Hands the arguments to the background manager; stopBackground ends that work.
        segManager.backgroundManager.startBackgroundSeg(provider)
    }

    fun stopBackground() {
        segManager.backgroundManager.stopBackgroundSeg()
    }

    interface ItemCallback {
        fun onItem(item: RecognizeTrack)
    }

    interface DoneCallback {
        fun onDone()
    }

    fun startSegmentation(
        items: List<RecognizeTrack>,
        textureView: BaseNvsLiveWindow,
        validateVersion: Long
    ){
        // Forced segmentation is stopped before playback segmentation starts for the tracks at the
        // live window's position.
        segManager.stopForceSeg()
        segManager.startPlaySeg(items,LiveWindowPosition(textureView),validateVersion)
    }

    /**
     * Each caption call below is passed unchanged to iMaskCaptionControl.
     */
    override fun setMaskCaptionStatus(status: MaskCaptionStatus, vararg params: Int) {
        iMaskCaptionControl.setMaskCaptionStatus(status, *params)
    }

    override fun setOnRequestRenderListener(renderListener: MaskCaptionView.RenderListener?) {
        iMaskCaptionControl.setOnRequestRenderListener(renderListener)
    }

    override fun setOnRequestPlayListener(playListener: MaskCaptionView.PlayListener?) {
        iMaskCaptionControl.setOnRequestPlayListener(playListener)
    }

    override fun setOnMaskCaptionCloseDisposableListener(closeListener: MaskCaptionView.CloseListener?) {
        iMaskCaptionControl.setOnMaskCaptionCloseDisposableListener(closeListener)
    }

    override fun updateMaskCaptionFPS(fps: Int) {
        iMaskCaptionControl.updateMaskCaptionFPS(fps)
    }

    interface FirstFrameListener {
        fun onComplete()
    }

    suspend fun deleteIFrameSnapshot(
        segItem: RecognizeTrack,
        category: String,
        beginFrame: Long
    ) {
        // Removed before the range search, so the search below runs on to the next remaining
        // I-frame.
        getIFrameSet(category).remove(frameIndex(beginFrame))
        // autoSearchTail includes the removed frame itself. Example: set {10, 40} with 20 removed
        // gives (20, 39), and that range is selected for the category again.
        findIFrameRange(segItem, category, beginFrame, true)?.let {
            withContext(Dispatchers.IO) {
                val range = it
                segManager.selectThingCategory(
                    VideoUtils.buildRecognizeMediaInfo(segItem), category, range
                )
                launch(Dispatchers.Main) {
                    notifyRangeChanged(segItem, range)
                }
            }
        }
    }

    companion object {
        /**
         * Builds one entry per frame, keyed at index × 33333. With no stored pages for the feature
         * and attach id, every frame is (0, false). Otherwise a frame listed by readIFrames
         * becomes (1, true) and its index goes into the returned set, while a frame only among the
         * stored pages becomes (0, true). Example: frame 2 as an I-frame gives key 66666 → (1,
         * true).
         */
        fun buildFrameSnapshotMap(
            maskPresenter: MaskPresenter,
            segResource: SegResource,
            segResult: RecognizedMap,
            attachId: String,
            featureEnum: FeatureEnum
        ): Pair<TreeMap<Long, FrameInfo>, TreeSet<Int>> {
            val iFrames = RecognizerIFrameManager.readIFrames(segResource.resPath, FeatureEnum.CUSTOM, attachId)
            val customFrames = segResult.getEntry(
                featureEnum,
                attachId
            )?.storedPages
            val frameSet = TreeMap<Long, FrameInfo>()
            val findFrames = TreeSet<Int>()
            val count = segResult.frameCount
            (0 until count).forEach { index ->
                val frame = index.toLong()
                // one frame at 30 fps, in microseconds
                frameSet[frame * 33333L] = FrameInfo(0, false)
                // I-frames count only when the result map has a custom entry for this attach id.
                if (customFrames != null) {
                    if (iFrames.containsKey(index)) {
                        frameSet[frame * 33333L] = FrameInfo(
                            1,
                            true
                        )
                        findFrames.add(index)
                    } else if (customFrames.contains(index)) {
                        frameSet[frame * 33333L] =
                            FrameInfo(
                                0,
                                true
                            )
                    }
                }
            }
            return Pair(frameSet, findFrames)
        }
    }

    /**
     * A clip's fresh material of a feature, on the feature's own category (the default that initRes and
     * getMaskMaterialsBlock tell apart from a segmented thing's category).
     */
    private fun createMaskMaterial(featureId: FeatureEnum, path: String) = MaskMaterial(path, featureId, featureId.name)

    /**
     * getOrPut stores each new material in the clip's own map, so later calls return the same
     * objects and their selections. The list order is ORIGIN and HUMAN, then HEAD, CHROMA and
     * CUSTOM with OpenCL, or just CHROMA without it.
     */
    fun buildMaskMaterials(
        video: Video,
        maskMaterialsMap: MutableMap<FeatureEnum, MaskMaterial>
    ): List<MaskMaterial> {
        val path = video.attachItem.path!!
        val objectFeatureList = ArrayList<MaskMaterial>()
        val featureObject = maskMaterialsMap.getOrPut(FeatureEnum.ORIGIN) {
            createMaskMaterial(FeatureEnum.ORIGIN, path)
        }
        val chromaObject = maskMaterialsMap.getOrPut(FeatureEnum.CHROMA) {
            createMaskMaterial(FeatureEnum.CHROMA, path)
        }
        val partObject = maskMaterialsMap.getOrPut(FeatureEnum.HUMAN) {
            createMaskMaterial(FeatureEnum.HUMAN, path)
        }

        var headObject: MaskMaterial? = null
        var customObject: MaskMaterial? = null

        objectFeatureList.run {
            add(featureObject)
            add(partObject)
        }

        // HEAD and CUSTOM are created and listed only on devices with OpenCL support.
        if (VersaSDKHelper.supportOpenCl()) {
            headObject = maskMaterialsMap.getOrPut(FeatureEnum.HEAD) {
                createMaskMaterial(FeatureEnum.HEAD, path)
            }

            objectFeatureList.run {
                add(headObject)
                add(chromaObject)
            }

            customObject = maskMaterialsMap.getOrPut(FeatureEnum.CUSTOM) {
                createMaskMaterial(FeatureEnum.CUSTOM, path)
            }

            objectFeatureList.run {
                add(customObject)
            }
        } else {
            objectFeatureList.run {
                add(chromaObject)
            }
        }

        // A default is chosen only when no listed material is selected: the picture-in-picture
        // layer's own first-run feature if it has one, else MASK_DEFAULT_SELECT.
        if (objectFeatureList.none { it.isSelect }) {
            val selectFeature = if (video is PicInPic && video.hasLayerDefSelect()) {
                video.layerFirstRunSelectFeature
            } else {
                FeatureEnum.MASK_DEFAULT_SELECT
            }

            when (selectFeature) {
                FeatureEnum.ORIGIN -> {
                    featureObject.isSelect = true
                }
                FeatureEnum.HUMAN -> {
                    partObject.isSelect = true
                }
                FeatureEnum.HEAD -> {
                    // Without OpenCL, headObject and customObject stay null, so choosing HEAD or
                    // CUSTOM leaves nothing selected.
                    headObject?.isSelect = true
                }
                FeatureEnum.CUSTOM -> {
                    customObject?.isSelect = true
                }
                FeatureEnum.CHROMA -> {
                    chromaObject.isSelect = true
                }
                else -> {}
            }
        }
        return objectFeatureList
    }

}
