/*
 * Builds timeline thumbnail bitmaps for template clips and picks one of three paths per call. A
 * chroma-keyed clip is rendered at once through an auxiliary streaming context. A recognized track
 * gets a mask composite built on a background coroutine. Any other clip is loaded through an
 * RxJava subscriber. Recognition and plain results are kept in a small insertion-ordered cache
 * keyed by frame time and path, and a placeholder or empty bitmap is returned while a load runs.
 * pendingLoads and pendingTasks link those loads to segmentation results that arrive through
 * onHide, and the ON_DESTROY handler tears everything down and releases the SegManager acquired at
 * construction.
 */
package com.eltator.vanilla.template.business

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.meicam.sdk.NvsAudioResolution
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsVideoClip
import com.meicam.sdk.NvsVideoResolution
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.SegManager
import com.eltator.library.video.bean.clip.Video
import com.eltator.net.utils.RxLive
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.mask.blendMasks

import app.log.AppLog
import app.mask.io.MaskBitmap
import app.util.store.AppContext
import editor.timeline.clip.layout.TimelineDimens
import app.service.BitmapLoader
import app.media.library.video.engine.util.ThumbSize
import app.video.timeline.build.TimelineBuilder
import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap
import app.reco.attach.callback.SegCallback
import segment.result.SaveResult
import app.tordevia.MosaicBitmapHelper
import app.template.edit.ThumbnailConsumer
import app.template.edit.ThumbnailExtractor
import app.template.edit.ThumbnailFrameSubscriber
import app.video.util.VideoUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves as the thumbnail source, a lifecycle observer and a segmentation callback at once, and
 * runs its coroutines on a main-thread scope that destroy cancels.
 */
class TemplateThumbnailLoader(
    @JvmField var callback: ThumbnailExtractor.ThumbnailCallback?,
    private val lifecycleOwner: LifecycleOwner?
) : ThumbnailExtractor, LifecycleObserver, CoroutineScope by MainScope(),
    SegCallback {

    //最大缓存数
    val cacheSize = 20

    //黑色背景图
    @JvmField var emptyBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    /**
     * A tiled mosaic sized from px_50, returned while a mask thumbnail is still loading or when
     * the chroma grab yields nothing; it is recycled on destroy.
     */
    var placeholderBitmap: Bitmap = MosaicBitmapHelper.INSTANCE.createTiledThumbnail(
        null,
        VideoUtils.appContext.resources.getDimension(R.dimen.px_50).toInt()
    )

    /**
     * Holds the cache keys of mask thumbnails being loaded, each stored as its own value. The
     * contains check in extractFrame resolves to ConcurrentHashMap's member contains, which tests
     * values, so it still matches by key.
     */
    var pendingLoads = ConcurrentHashMap<String, Any>()

    /**
     * Records one in-flight mask load so onHide can map a segmentation result back to its cache
     * key, list position and feature.
     */
    data class RecognizeTask(
        val cacheKey: String,
        val iRecognizeItem: RecognizeTrack,
        val position: Int,
        val timestamp: Long,
        val featureEnum: FeatureEnum
    )

    /**
     * Keyed by track id, so a newer load for the same clip replaces the older task.
     */
    var pendingTasks = ConcurrentHashMap<String, RecognizeTask>()

    var segManager: SegManager? = SegManager.acquire()

    //缓存图片资源
    @JvmField val thumbnailCache = object : LinkedHashMap<String, Bitmap>() {

        // The map uses insertion order, so once a 21st entry is put, the oldest inserted bitmap is
        // recycled and dropped whether or not it was read recently.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Bitmap>): Boolean {
            val result = this.size > cacheSize
            if (result) {
                eldest.value.recycle()
            }
            return result
        }

    }

    init {
        // Fills the 1x1 bitmap with black at very low alpha, so it serves as a near-transparent
        // filler.
        Canvas(emptyBitmap).drawColor(Color.parseColor("#0D000000"))
        // Observing the owner is what makes destroy run on ON_DESTROY; without an owner nothing is
        // torn down automatically.
        lifecycleOwner?.lifecycle?.addObserver(this)

        // Registers under the class's simple name so the watcher delivers segmentation results to
        // onHide.
        segManager?.fileSystemWatcher?.registerAllTypes(TemplateThumbnailLoader::class.java.simpleName, this)
    }

    /**
     * Cancels coroutines first so no pending launch block writes into the cache after it is
     * cleared. clear() does not go through removeEldestEntry, so cached bitmaps are dropped
     * without being recycled. The watcher is unregistered before the SegManager is released.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroy() {
        cancel()
        thumbnailCache.clear()
        emptyBitmap.recycle()
        placeholderBitmap.recycle()
        callback = null
        segManager?.fileSystemWatcher?.unregister(this)

        SegManager.release2()
        segManager = null
    }


    /**
     * Returns a bitmap immediately for the given frame time and list position. Only the chroma
     * path finishes its work before returning. The other paths either return a cached bitmap or
     * start a load and return a filler, and later report the position through the callback.
     */
    override fun extractFrame(
        material: Video, fixThumbFrame: Long, position: Int
    ): Bitmap {
        val featureFlag = material.selectFeature.toString()
        val isRecognizeTrack = material is RecognizeTrack
        AppLog.debug(
            "loadTimelineThumbnail",
            "feature:$featureFlag, isIRI:$isRecognizeTrack"
        )

        // The chroma result is not cached, so every call renders a new timeline on the calling
        // thread.
        if (material.selectFeature == FeatureEnum.CHROMA) {
            val bitmap: Bitmap?
            // 绿幕
            // 先确定缩略图的大小
            val chroma = material.maskMaterials[FeatureEnum.CHROMA]!!.chroma!!
            val color = chroma.color
            // The finally block destroys the auxiliary context even if size lookup or the grab
            // throws.
            val ctx = NvsStreamingContext.getInstance().createAuxiliaryStreamingContext(1)
            try {
            val path = material.attachItem.path

            val sourceVideoSize = TimelineBuilder.getVideoSizeOnMain(path)!!
            val previewSize = TimelineBuilder.computeSize(sourceVideoSize[0], sourceVideoSize[1], true)!!

            val calculatedSize = RectF(
                0f,
                0f,
                previewSize[0].toFloat(),
                previewSize[1].toFloat()
            )

            // Calculate final size
            val sizeRect = RectF(0f, 0f, 1080f, 1080f)
            // CENTER scaling fits the preview inside 1080x1080 and keeps its aspect. For a
            // 1920x1080 preview the scale is 0.5625, giving 1080x607.5; the offset added by
            // mapping does not change width or height.
            val matrix = Matrix()

            matrix.setRectToRect(
                calculatedSize,
                sizeRect,
                Matrix.ScaleToFit.CENTER
            )
            matrix.mapRect(calculatedSize)

            val edgeSize = TimelineBuilder.computeSize(
                calculatedSize.width().toInt(),
                calculatedSize.height().toInt(),
                false
            )!!

            val videoResolution = NvsVideoResolution().apply {
                imageWidth = edgeSize[0]
                imageHeight = edgeSize[1]
                imagePAR = NvsRational(1, 1)
            }

            val fps = NvsRational(30, 1)
            val audioResolution = NvsAudioResolution().apply {
                sampleRate = 44100
                channelCount = 2
            }

            // A still image has no length of its own, so it is appended with explicit in and out
            // points of 0 and 300000, while a video keeps its own length.
            val timeline = ctx.createTimeline(videoResolution, fps, audioResolution)
            // 图片需要指定时长
            val clip: NvsVideoClip = if (material.attachItem.isVideo) {
                timeline.appendVideoTrack().appendClip(path)
            } else {
                timeline.appendVideoTrack()
                    .appendClip(path, 0, 300000L)
            }
            // Each color channel is turned from 0–255 into a 0–1 float.
            VideoUtils.setChromaKeyColor(
                clip,
                Color.red(color) / 255f,
                Color.green(color) / 255f,
                Color.blue(color) / 255f,
                Color.alpha(color) / 255f
            )
            VideoUtils.setChromaStrength(clip, chroma.strength.toDouble())

            // A null grab falls through to the placeholder; the timeline is removed before the
            // context is destroyed.
            bitmap = ctx.grabImageFromTimeline(timeline, fixThumbFrame, NvsRational(1, 1), 72)
            ctx.removeTimeline(timeline)
            } finally {
                NvsStreamingContext.getInstance().destoryAuxiliaryStreamingContext(ctx)
            }

            if (bitmap == null) {
                return placeholderBitmap
            } else {
                val finalBitmap = MosaicBitmapHelper.INSTANCE.let {
                    // Both sides come from the same aligned size, so the output is square and
                    // finalSize equals that size. The mosaic gets finalSize / tileSize tiles per
                    // side.
                    val size = TimelineDimens.alignedThumbSize().toFloat()
                    val h = TimelineDimens.alignedThumbSize().toFloat()
                    val drawRect = RectF(0f, 0f, size, h)

                    val finalSize = Math.max(size, h).toInt()
                    val finalSquareBitmap = Bitmap.createBitmap(finalSize, finalSize, Bitmap.Config.RGB_565)
                    val canvas = Canvas(finalSquareBitmap)
                    val tileSize = ThumbSize.getAlignedThumbSize().toFloat()

                    it.drawMosaicBackground(
                        canvas, finalSize / tileSize, finalSize.toFloat()
                    )

                    // Crops the centered square of the grabbed frame. For 1080x607, side is 607,
                    // left is 236 and top is 0, giving source rect 236..843 by 0..607, which is
                    // then scaled into drawRect.
                    val width = bitmap.width
                    val height = bitmap.height
                    val side = Math.min(width, height)
                    val rect = Rect()
                    rect.top = Math.max((height - side) / 2, 0)
                    rect.left = Math.max((width - side) / 2, 0)
                    rect.bottom = Math.min(rect.top + side, height)
                    rect.right = Math.min(rect.left + side, width)
                    canvas.drawBitmap(bitmap, rect, drawRect, null)
                    finalSquareBitmap
                }

                return finalBitmap
            }
        } else if (material is RecognizeTrack && (material.getRecognizeCategoryRange(null)
                .rangesMap.isNotEmpty() || (material as RecognizeTrack).selectFeature == FeatureEnum.CUSTOM)
        ) {
            val iRecognizeItem = material as RecognizeTrack
            val feature = iRecognizeItem.selectFeature
            // The key joins frame time, path, feature name plus track id with no separator between
            // them, and position, so each slot and feature gets its own entry.
            val cacheKey =
                fixThumbFrame.toString() + "_" + (material as Video).attachItem.path + "_" + feature.name + iRecognizeItem.id + "_mask_" + position
            val bitmap = thumbnailCache[cacheKey]
            if (bitmap == null || bitmap.isRecycled) {
                if (pendingLoads.contains(cacheKey)) {
                    AppLog.infoAll("loadTimelineThumbnail", "已在加载队列 $cacheKey")
                    return placeholderBitmap
                } else {
                    AppLog.infoAll("loadTimelineThumbnail", "没缓存要加载 $cacheKey")
                    val clipId = iRecognizeItem.id
                    pendingLoads[cacheKey] = cacheKey
                    pendingTasks[clipId] =
                        RecognizeTask(
                            cacheKey,
                            iRecognizeItem,
                            position,
                            (material as Video).start,
                            feature
                        )
                    // The launch runs on the main scope, and the map preparation and decoding are
                    // moved to Dispatchers.Default.
                    launch {
                        val finalCustomBitmap = withContext(Dispatchers.Default) {
                            // Prepares the recognized map lazily the first time the track is seen
                            // without one.
                            if (iRecognizeItem.recognizedMap == null) {
                                iRecognizeItem.recognizedMap =
                                    segManager?.prepare(iRecognizeItem, false)
                            }
                            // Divides by 33333 to get a frame index, for example 1000000 becomes
                            // 30. loadCustomMaskBitmap multiplies back by the same factor.
                            val fixThumbFrame = (fixThumbFrame / 33333L).toInt()
                            loadCustomMaskBitmap(
                                iRecognizeItem,
                                fixThumbFrame,
                                TimelineDimens.alignedThumbSize(),
                                TimelineDimens.alignedThumbSize()
                            )
                        }
                        // On a null result, the key stays in pendingLoads, so later calls keep
                        // returning the placeholder until onHide removes it.
                        finalCustomBitmap?.let {
                            AppLog.infoAll(
                                "loadTimelineThumbnail",
                                "加载图片完成，添加缓存 $cacheKey"
                            )
                            thumbnailCache[cacheKey] = finalCustomBitmap
                            callback?.onThumbnailFailed(position)
                            pendingLoads.remove(cacheKey)
                            // The two-argument remove drops the task only if it is still this
                            // load's task, so a newer task for the same clip survives.
                            pendingTasks[clipId]?.let { if (it.cacheKey == cacheKey) pendingTasks.remove(clipId, it) }
                        }
                    }

                    if (isRecognizeTrack) {
                        return placeholderBitmap
                    } else {
                        return emptyBitmap
                    }
                }
            }
            return bitmap
        } else {
            // Plain frames have no pending-set check, so each uncached call subscribes a new load.
            // ThumbnailConsumer gets the key and position to finish the job on the main thread.
            val originPath = material.attachItem.path!!
            val cachePath = material.attachItem.maskMaterialPath
            val cacheKey =
                fixThumbFrame.toString() + "_" + originPath
            val bitmap = thumbnailCache[cacheKey]
            if (bitmap == null || bitmap.isRecycled) {
                val rxLive = ThumbnailFrameSubscriber(cachePath, originPath, fixThumbFrame, this)
                val observable = Observable.create(rxLive)
                    .subscribeOn(Schedulers.from(AppContext.instance.executor))
                    .observeOn(AndroidSchedulers.mainThread())
                // Binding through RxLive ties the subscription to the owner's lifecycle; with no
                // owner, the raw observable is subscribed.
                val live: RxLive<Bitmap>? = lifecycleOwner?.let { RxLive(it) }
                // 没有生命周期时不绑定
                (if (live != null) observable.compose(live) else observable)
                    .subscribe(ThumbnailConsumer(this, cacheKey, position, originPath))
                return emptyBitmap
            }
            return bitmap
        }
    }

    /**
     * Returns null as soon as any source is missing: the map, origin entry, origin page or its
     * file, categories, or any category's mask entry, path or file. Loader failures and other
     * exceptions are printed and also end in null.
     */
    private fun loadCustomMaskBitmap(
        item: RecognizeTrack,
        fixThumbFrame: Int,
        dstWidth: Int,
        dstHeight: Int
    ): Bitmap? {
        val recognizedMap = item.recognizedMap
        if (recognizedMap == null) {
            AppLog.infoAll("loadCustomMaskBitmap", "map == null")
            return null
        }
        val originMap = recognizedMap.originEntry
        if (originMap == null) {
            AppLog.infoAll("loadCustomMaskBitmap", "map.originMap == null")
            return null
        }
        val originPath = originMap.getPagePath(fixThumbFrame)
        if (originPath == null) {
            AppLog.infoAll("loadCustomMaskBitmap", "originMap[fixThumbFrame] == null")
            return null
        }
        if (!File(originPath).exists()) {
            AppLog.infoAll("loadCustomMaskBitmap", "!File(originPath).exists()")
            return null
        }
        val categoryRange = item.getRecognizeCategoryRange(null)
        val selectFeature = item.selectFeature
        var frame = fixThumbFrame
        val time = frame * 33333L
        // When the exact time has no categories, the previous range's categories are used and the
        // mask frame moves to that range's start. For a range keyed at 999990 the frame becomes
        // 30, while the origin page stays at the requested frame.
        var categories: Map<FeatureEnum, String>? = categoryRange.getCategories(time)
        // 当前帧没有分类时取前一段的分类
        if (categories == null || categories.isEmpty()) {
            val entry = categoryRange.rangesMap.lowerEntry(time)
            categories = entry?.value
            entry?.key?.let { frame = (it / 33333L).toInt() }
        }
        if (categories == null) {
            return null
        }
        val maskPaths = HashMap<FeatureEnum, String>()
        for ((category, name) in categories) {
            var feature = category
            var value = name
            // ORIGIN is looked up as HUMAN under the HUMAN name, and its mask is stored under
            // HUMAN.
            if (feature == FeatureEnum.ORIGIN) {
                feature = FeatureEnum.HUMAN
                value = feature.name
            }
            val categoryMap = recognizedMap.getEntry(feature, value) ?: return null
            val maskPath = categoryMap.getPath(frame) ?: return null
            maskPaths[feature] = maskPath
            if (!File(maskPath).exists()) {
                return null
            }
        }
        try {
            System.currentTimeMillis()
            val thumbnail = BitmapLoader.instance.get().loadBitmap(originPath)
                ?: throw RuntimeException("origin is null")
            thumbnail.width
            thumbnail.height
            val masks = HashMap<FeatureEnum, MaskBitmap>()
            for ((feature, maskPath) in maskPaths) {
                // A mask the loader cannot read is skipped rather than failing the whole
                // thumbnail.
                val mask = BitmapLoader.instance.get().getFrameSource(maskPath) ?: continue
                masks[feature] = mask
            }
            // When the selected feature is CUSTOM, only the custom mask applies. When both masks
            // exist, they are blended at the origin size using the custom mask's mode.
            val featureMask = if (selectFeature != FeatureEnum.CUSTOM) masks[selectFeature] else null
            val customMask = masks[FeatureEnum.CUSTOM]
            val mask = if (featureMask != null && customMask != null) {
                blendMasks(
                    featureMask.bitmap,
                    customMask.bitmap,
                    thumbnail.width,
                    thumbnail.height,
                    customMask.mode,
                    false
                )
            } else if (featureMask != null) {
                featureMask.bitmap
            } else if (customMask != null) {
                customMask.bitmap
            } else {
                null
            }
            if (mask != null) {
                return MosaicBitmapHelper.INSTANCE.composeMaskedBitmap(dstWidth, dstHeight, mask, thumbnail, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Matches a segmentation result to a pending task through the resource id, which is the track
     * id. It ignores results for another feature or for a key already in the cache. Otherwise it
     * clears the pending key so the next extractFrame call starts a fresh load, then reports the
     * position; the task itself stays in pendingTasks.
     */
    override fun onHide(recoMap: RecognizedMap, saveResult: SaveResult) {
        val cacheKey = saveResult.segResource.id
        val task = pendingTasks[cacheKey] ?: return

        AppLog.infoAll("--onSegFinish", "${saveResult.timestamp} ${pendingTasks[cacheKey]?.timestamp} ${saveResult.type}")

        val cacheKey1 = task.cacheKey

        if (saveResult.featureEnum != task.featureEnum) {
            return
        }

        val cachedFrame = thumbnailCache[cacheKey1]
        if (cachedFrame != null) {
            return
        }

        val position = task.position

        AppLog.infoAll("loadTimelineThumbnail", "加载完成 $cacheKey $cacheKey1")

        pendingLoads.remove(cacheKey1)

        callback?.onThumbnailFailed(position)

    }

}
