/*
 * Connects a frame-search component to a recognizer for one fixed feature kind. Search calls
 * (find, pause, start, resume, reset) go straight to findManager, and its results are wrapped as
 * SegThingIntermediate items. Frames handed back are sent to recognizerManager one at a time, each
 * started on the main dispatcher while the caller suspends on a one-count latch until the listener
 * answers. Answers either go out through callbackManager as hide or show events, or are returned
 * as a list of SaveResult. Records from fileManager are read to look up cached masks and to decide
 * whether a track still needs a first-frame request. The four lateinit fields must be assigned
 * before any method that reads them runs.
 */
package com.eltator.library.recognize.seg.project.recognizer.impl

import app.video.util.VideoUtils
import app.log.AppLog
import app.mask.io.MaskBitmap
import app.recognize.save.RecognizeSaver
import app.recognize.save.spi.ExtendedStore
import recognize.stats.RecoMetrics
import app.reco.attach.AttachInfoWrapper
import app.reco.attach.RecognizeCache
import app.reco.attach.SegResource
import app.reco.attach.callback.SegCallbackRegistry
import app.recognize.frame2.FrameInfo
import recognize.model.recognizer.RecognizeManager
import recognize.model.recognizer.impl.FindSegManager
import segment.thing.FindSegThingFrameResult
import segment.thing.SegThingIntermediate
import app.find.thing.FindThingCallback
import segment.result.SaveResult
import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap
import app.cache.pages.LockedPageCache
import com.eltator.library.base.utils.coroutine.CoroutineCountDownLatch
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.video.bean.clip.Video
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.util.Pair
import app.recognize.callback.RecognizeListener

/**
 * mFeatureEnum tags every SaveResult, frame request and mask lookup made here, and findManager
 * receives every search, pause, start, resume and reset call.
 */
abstract class FeatureRecognizerSegManager(
  private val mFeatureEnum: FeatureEnum,
  @JvmField val findManager: FindThingCallback
) : RecognizeCache, FindThingCallback {

  /**
   * Reading this before it is assigned throws UninitializedPropertyAccessException; every call on
   * it is made inside withContext(Dispatchers.Main).
   */
  lateinit var recognizerManager: RecognizeManager

  /**
   * Gives the RecognizedMap record for a resource path and records saved features.
   */
  lateinit var fileManager: ExtendedStore

  lateinit var callbackManager: SegCallbackRegistry

  lateinit var monitor: RecoMetrics

  /**
   * Starts recognition on the main dispatcher and suspends until its callback fires; the value
   * returned is whatever map that callback stored.
   */
  override suspend fun prepareResource(segResource: SegResource, forceRefresh: Boolean, categories: List<Pair<FeatureEnum, String>>): RecognizedMap {
    // Carries the map from the callback to the suspended caller.
    val recoMapRef = AtomicReference<RecognizedMap>()
    CoroutineCountDownLatch(1).apply {
      withContext(Dispatchers.Main) {
        // A resType of 0 is a video.
        recognizerManager.recognize(segResource.resPath, segResource.resType == 0, forceRefresh, categories) { recoMap ->
          recoMapRef.set(recoMap)
          this@apply.countDown()
        }
      }
      // The wait comes after the callback has been registered, so the read below sees the value
      // that the callback stored.
      await()
    }
    return recoMapRef.get()
  }

  /**
   * Sends each frame in turn and returns nothing; the outcome of each frame reaches listeners only
   * through callbackManager.
   */
  suspend fun segFrames(segFrames: List<AttachInfoWrapper<SegThingIntermediate>>) {
    for (segFrame in segFrames) {
      val segResource = segFrame.obj.segThingResource
      val resPath = segResource.resPath
      // True only when resType is 0.
      val resType = segResource.resType == 0
      val timestamp = segFrame.obj.findSegThingFrameResult.segThingFrameTime
      val findSegType = segFrame.obj.findSegThingFrameResult.segFindType
      val segLabels = segFrame.obj.findSegThingFrameResult.segLabels
      CoroutineCountDownLatch(1).apply {
        withContext(Dispatchers.Main) {
          recognizerManager.startRecognize(resPath, timestamp, resType, findSegType, segLabels, segFrame.attachment, segFrame.obj.sequenceLocker,
            object : RecognizeListener {
              override fun onStart() {
              }

              // Success and failure both release the latch. Frames are therefore segmented one at
              // a time, and the loop stays suspended until the current frame has an answer.
              override fun onSuccess(sourcePath: String, outputPath: String, paths: Set<String>, ids: Set<Int>?, flag: Boolean) {
                AppLog.debug(FeatureRecognizerSegManager::class.java.simpleName, "识别成功complete :$resPath $timestamp ${segResource.resType}  $flag")
                // On success the SaveResult carries the ids, the source and output paths and the
                // flag, with no error.
                val saveResult = SaveResult(segResource, timestamp, ids, mFeatureEnum, mFeatureEnum.name, sourcePath, outputPath, flag, null, null, findSegType, paths)
                // The record is read again at answer time, so the dispatched record reflects any
                // save the recognizer made.
                callbackManager.dispatchHide(paths, fileManager.getRecord(resPath), saveResult)
                this@apply.countDown()
              }

              override fun onError(paths: Set<String>, error: Throwable) {
                AppLog.error(FeatureRecognizerSegManager::class.java.simpleName, "识别失败 :$resPath $timestamp ${segResource.resType}")
                // On failure the ids and both paths are null, the flag is false and the error is
                // attached.
                val saveResult = SaveResult(segResource, timestamp, null, mFeatureEnum, mFeatureEnum.name, null, null, false, null, null, findSegType, paths, error)
                // Failures dispatch a show event and successes a hide event, each with the same
                // set of paths.
                callbackManager.dispatchShow(paths, fileManager.getRecord(resPath), saveResult)
                this@apply.countDown()
              }
            })
        }
        await()
      }
      // The second value is the timestamp divided by 33333 using integer division, so 100000 logs
      // as 3.
      AppLog.debug(segFrame::class.java.simpleName, "任务发送完成!!!" + "$resPath  ${timestamp / 33333L}")
    }
  }

  /**
   * Runs the same one-frame-at-a-time sequence as segFrames, but dispatches nothing and returns
   * the results.
   */
  suspend fun segFramesForResult(segFrames: List<AttachInfoWrapper<SegThingIntermediate>>): MutableList<SaveResult> {
    val results = mutableListOf<SaveResult>()
    for (segFrame in segFrames) {
      val segResource = segFrame.obj.segThingResource
      val resPath = segResource.resPath
      val resType = segResource.resType == 0
      val timestamp = segFrame.obj.findSegThingFrameResult.segThingFrameTime
      val findSegType = segFrame.obj.findSegThingFrameResult.segFindType
      val segLabels = segFrame.obj.findSegThingFrameResult.segLabels
      // The listener fills these four references only on success; after a failure they all stay
      // null.
      val recognizePath = AtomicReference<String>()
      val maskPath = AtomicReference<String>()
      val impreciseRef = AtomicReference<Boolean>()
      val labels = AtomicReference<Set<Int>?>()
      CoroutineCountDownLatch(1).apply {
        withContext(Dispatchers.Main) {
          recognizerManager.startRecognize(resPath, timestamp, resType, findSegType, segLabels, segFrame.attachment, segFrame.obj.sequenceLocker,
            object : RecognizeListener {
              override fun onStart() {
              }

              override fun onSuccess(sourcePath: String, outputPath: String, paths: Set<String>, ids: Set<Int>?, flag: Boolean) {
                recognizePath.set(sourcePath)
                maskPath.set(outputPath)
                impreciseRef.set(flag)
                labels.set(ids)
                AppLog.debug(FeatureRecognizerSegManager::class.java.simpleName, "识别成功 :$resPath $timestamp ${segResource.resType} $flag")
                this@apply.countDown()
              }

              override fun onError(paths: Set<String>, error: Throwable) {
                AppLog.error(FeatureRecognizerSegManager::class.java.simpleName, "识别失败 :$resPath $timestamp ${segResource.resType}")
                this@apply.countDown()
              }
            })
        }
        await()
      }
      val recognizeResourcePath = recognizePath.get()
      val maskResourcePath = maskPath.get()
      val readLabels = labels.get()
      // Both paths are set only in onSuccess, so a frame that failed or produced no mask is left
      // out. The returned list can be shorter than the input, or empty.
      if (recognizeResourcePath != null && maskResourcePath != null) {
        results.add(
          SaveResult(segResource, timestamp, readLabels, mFeatureEnum, mFeatureEnum.name, recognizeResourcePath, maskResourcePath, impreciseRef.get(), null, null, findSegType, setOf(findSegType.name)))
        AppLog.error(segFrame::class.java.simpleName, "识别完成!!!!" + "$resPath  ${timestamp / 33333L}")
      } else {
        AppLog.error(segFrame::class.java.simpleName, "识别失败!!!!" + "$resPath  $timestamp")
      }
    }
    return results
  }

  /**
   * Suspends until the recognizer reports idle, a call made on the main dispatcher.
   */
  override suspend fun loadPending() {
    withContext(Dispatchers.Main) {
      recognizerManager.waitIdle()
    }
  }

  override suspend fun recognize(segResource: SegResource, featureEnum: FeatureEnum, category: String) {
    // Runs no recognition; it only records the feature and category as saved for the path, with 0
    // as the last value.
    fileManager.markSaved(segResource.resPath, featureEnum, category, 0)
  }

  override fun featuresOf(saveResult: SaveResult): List<SegThingIntermediate> {
    // One forced request for the saved frame, so that it is segmented again under the same labels.
    val frame = FindSegThingFrameResult(saveResult.segResource, saveResult.timestamp, saveResult.segResource.id, saveResult.featureEnum,
      saveResult.category, FrameInfo(), saveResult.type, saveResult.labels, true)
    // Always returns a list of exactly one item.
    return mutableListOf(SegThingIntermediate(frame.segThingFrameInfo, frame.category, frame.segResource, frame, null, null, null, 0))
  }

  override fun cancel(segType: FindSegType) {
    findManager.pause(segType)
  }

  /**
   * Returns null when there is no record for the path, no mask map, or no mask path at the
   * timestamp. The featureEnum and category arguments are not read.
   */
  override fun findFeature(segResource: SegResource, timestamp: Long, featureEnum: FeatureEnum, category: String): MaskBitmap? {
    val recognizedMap = fileManager.getRecord(segResource.resPath)
    if (recognizedMap != null) {
      // Throws for this object's feature ordinals 2 and 4, as getMaskMap does.
      val maskMap = getMaskMap(recognizedMap)
      return maskMap?.getPathAtPosition(timestamp)?.let { RecognizeSaver.getCachedFeatures(it) }
    }
    return null
  }

  override fun queryFeatures(
    recognizeTracks: List<RecognizeTrack>,
    segTimeStamp: Long,
    findAll: Boolean,
    findSegType: FindSegType,
    segLabels: Set<String>?,
    extra: Any?,
    imprecise: Boolean,
    category: String?,
  ): List<SegThingIntermediate> {
    // A null result from the search becomes an empty list, so callers never get null.
    return findManager.find(recognizeTracks, segTimeStamp, findAll, findSegType, segLabels, extra, imprecise, category)?.map {
      it.run { SegThingIntermediate(segThingFrameInfo, this.category, segResource, it, null, null, null, 0) }
    } ?: mutableListOf()
  }

  /**
   * For every other ordinal the entry is read with a null category and may itself be null.
   */
  fun getMaskMap(recognizedMap: RecognizedMap): LockedPageCache? {
    // Features at ordinals 2 and 4 have no single mask map
    return when (mFeatureEnum.ordinal) {
      2 -> {
        throw IllegalArgumentException("throma has no maskMap")
      }

      4 -> {
        throw IllegalArgumentException("need category.dont use this api")
      }

      else -> recognizedMap.getEntry(mFeatureEnum, null)
    }
  }

  /**
   * Returns an empty list when the track has no map, origin entry or mask map. Otherwise it
   * returns one FIRST request at time 0 under the track's id, unless both entries already hold
   * page 0.
   */
  override fun featuresOf(recognizeTrack: RecognizeTrack): MutableList<SegThingIntermediate> {
    val items = mutableListOf<SegThingIntermediate>()
    recognizeTrack.recognizedMap?.let {
      // These returns leave the whole function, not only the let block.
      val template = it.originEntry ?: return items
      val maskMap = getMaskMap(it) ?: return items
      // When both the source and the mask already have page 0, there is nothing left to request.
      if (template.hasPage(0) && maskMap.hasPage(0, false, true)) {
        return items
      }
      val recognizeMediaInfo = VideoUtils.buildRecognizeMediaInfo(recognizeTrack)
      val segThingId = recognizeTrack.id
      val segFindType = FindSegType.FIRST
      // The labels are the single name of FindSegType.FIRST, and the last argument is false, where
      // featuresOf(saveResult) passes true.
      val findSegThingFrameResult = FindSegThingFrameResult(recognizeMediaInfo, 0, segThingId, mFeatureEnum, mFeatureEnum.name, FrameInfo(), FindSegType.FIRST, setOf(segFindType.name), false)
      items.add(SegThingIntermediate(findSegThingFrameResult.segThingFrameInfo, findSegThingFrameResult.category, findSegThingFrameResult.segResource, findSegThingFrameResult, null, null, null, 0))
    }
    return items
  }

  override fun find(
    inputVideos: List<RecognizeTrack>,
    segTimeStamp: Long,
    findAll: Boolean,
    findSegType: FindSegType,
    segLabels: Set<String>?,
    extra: Any?,
    imprecise: Boolean,
    category: String?,
  ): List<FindSegThingFrameResult>? {
    // Passes the search through unchanged, null results included.
    return findManager.find(inputVideos, segTimeStamp, findAll, findSegType, segLabels, extra, imprecise, category)
  }

  override fun pause(findSegType: FindSegType) {
    findManager.pause(findSegType)
  }

  override fun resume() {
    findManager.resume()
  }

  override fun start(findSegType: FindSegType) {
    findManager.start(findSegType)
  }

  override fun reset() {
    findManager.reset()
  }

  override fun attachVideo(video: Video, reverseVideo: Video, map: Map<String, String>?) {
    // Hands the forward and reverse clip paths to the recognizer; each !! throws
    // NullPointerException when its path is null, and the map argument is not read.
    recognizerManager.onSegmentDone(video.attachItem.path!!, reverseVideo.attachItem.path!!, null)
  }

  override suspend fun saveFeatures(segFrames: List<AttachInfoWrapper<SegThingIntermediate>>) {
    // Saving the features means running the dispatching sequence of segFrames.
    segFrames(segFrames)
  }

  override fun release() {
    // Only the recognizer is released; findManager is left as it is.
    recognizerManager.release()
  }

  override suspend fun matchFeatures(segFrames: List<AttachInfoWrapper<SegThingIntermediate>>): List<SaveResult> {
    // Matching the features means running segFramesForResult, so failed frames are missing from
    // the list returned.
    return segFramesForResult(segFrames)
  }
}
