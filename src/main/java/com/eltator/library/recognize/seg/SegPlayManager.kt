/*
 * Plays segmentation results in step with a video position by running polling loops on the main
 * coroutine scope. Each loop reads the current position from a PositionProvider, snaps it to the
 * previous frame boundary, asks the RecognizeCache for that feature for matching features, and
 * hands them to the PosterController, waiting for its result before the next poll. Loops run only
 * while `playing` is true, so it must be set before a start call. The blocking variant also
 * registers a FrameRecorder callback that fills the shared `frameIndexMap` with the frame indexes
 * at which each mask was hidden.
 */
package com.eltator.library.recognize.seg

import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap
import app.cache.pages.LockedPageCache
import app.reco.attach.RecognizeCache
import app.reco.attach.callback.SegCallback
import app.reco.attach.callback.SegCallbackRegistry
import app.recognize.poster.PosterController
import segment.result.SaveResult
import segment.thing.SegThingIntermediate
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

class SegPlayManager(
    private val mSegPoster: PosterController,
    private val mDelegateMap: Map<FeatureEnum, RecognizeCache>,
) : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * MainScope runs these loops on the main dispatcher, so `playing` and the shared map are
     * touched from one thread there.
     */
    private val scope: CoroutineScope = MainScope()

    companion object {
        // 记录每个 mask 在播放过程中出现过的帧序号
        @JvmField
        val frameIndexMap: HashMap<LockedPageCache, java.util.ArrayList<Int>> = hashMapOf()
    }

    /**
     * Must be assigned before startBlockingPlaySeg, or the register call throws.
     */
    lateinit var mCallbackManager: SegCallbackRegistry

    /**
     * 表示是否播放中，为 false 时后台播放逻辑退出循环
     */
    var playing = false

    internal val callbacks = java.util.ArrayList<SegCallback>()

    fun startBlockingPlaySeg(
        items: List<RecognizeTrack>,
        textureView: PositionProvider,
        featureEnum: FeatureEnum,
        maxDuration: Long,
        needJumpMode: Boolean
    ) {
        // Records frames only for callbacks of its own feature whose mask entry exists in the map.
        class FrameRecorder(private val featureEnum: FeatureEnum): SegCallback {
            override fun onHide(recoMap: RecognizedMap, saveResult: SaveResult) {
                if (saveResult.featureEnum == featureEnum) {
                    val maskMap = recoMap.getEntry(saveResult.featureEnum, saveResult.category)
                        ?: return
                    // With 33333 per frame, timestamp 100000 gives 100000 / 33333 = 3, so frames 2
                    // and 3 are stored.
                    val frameIndex = (saveResult.timestamp / 33333L).toInt()
                    val frameIndexes = frameIndexMap.getOrPut(maskMap) { arrayListOf() }
                    // The contains checks keep each index once per mask, at the cost of a linear
                    // scan.
                    if (!frameIndexes.contains(frameIndex - 1)) {
                        frameIndexes.add(frameIndex - 1)
                    }
                    if (!frameIndexes.contains(frameIndex)) {
                        frameIndexes.add(frameIndex)
                    }
                }
            }
        }
        launch {
            val cache = mDelegateMap[featureEnum] ?: return@launch
            frameIndexMap.clear()
            val sessionId = UUID.randomUUID().toString()
            val frameRecorder = FrameRecorder(featureEnum)
            // The random session id ties this recorder to the queries below, which pass it as
            // their only session.
            mCallbackManager.register(sessionId, null, frameRecorder)
            callbacks.add(frameRecorder)
            while (playing) {
                // 33333 为一帧的时长，取当前位置的前一帧
                val position =
                    (max(0L, textureView.getPosition() / 33333L - 1) * 33333L)
                val features = cache.queryFeatures(
                    items,
                    position,
                    needJumpMode,
                    FindSegType.PLAY,
                    setOf(sessionId),
                    maxDuration,
                    false,
                    null
                )
                // No features ends playback and resets the cache even while `playing` is still
                // true.
                if (features.isEmpty()) {
                    cache.reset()
                    break
                }
                val sortedFeatures = hashMapOf<FeatureEnum, List<SegThingIntermediate>>()
                sortedFeatures[featureEnum] = features
                // Awaiting the poster keeps one batch in flight, so polling slows to the poster's
                // pace.
                mSegPoster.postAndAwaitResult(FindSegType.PLAY, sortedFeatures)
            }
        }
    }
    
    fun startUnBlockingPlaySeg(
        items: List<RecognizeTrack>,
        textureView: PositionProvider,
        featureEnum: FeatureEnum,
        maxDuration: Long,
        needJumpMode: Boolean
    ) {
        launch {
            val cache = mDelegateMap[featureEnum] ?: return@launch
            while (playing) {
                val position =
                    (max(0L, textureView.getPosition() / 33333L - 1) * 33333L)
                val features = cache.queryFeatures(
                    items,
                    position,
                    needJumpMode,
                    FindSegType.PLAY,
                    null,
                    maxDuration,
                    false,
                    null
                )
                if (features.isEmpty()) {
                    cache.reset()
                    break
                }
                val sortedFeatures = hashMapOf<FeatureEnum, List<SegThingIntermediate>>()
                sortedFeatures[featureEnum] = features
                mSegPoster.postAndAwaitResult(FindSegType.PLAY, sortedFeatures)
            }
        }
    }

    fun interface PositionProvider {
        fun getPosition(): Long
    }

}
