/*
 * Serves the BEAUTY feature of a segmentation pipeline: it reads cached masks from a record store,
 * turns frames found by a BeautyModel into intermediate requests, and runs recognition for those
 * requests one at a time. setResult must run before any method that uses mMapManager,
 * mCallbackManager or mBeautySegRecoManager, because those fields are lateinit and are only
 * assigned there. Finding frames and the start, pause, resume and reset controls all go to
 * mFindManager. saveFeatures and matchFeatures start each recognition on the main dispatcher and
 * suspend on a one-count latch before moving to the next attachment. Outcomes go out through
 * mCallbackManager: dispatchHide on success, dispatchShow on error.
 */
package com.eltator.library.recognize.seg.project.beauty

import android.util.Pair
import androidx.annotation.MainThread
import app.video.util.VideoUtils
import app.log.AppLog
import app.mask.io.MaskBitmap
import app.recognize.callback.RecognizeListener
import app.recognize.save.RecognizeSaver
import app.recognize.save.spi.SaveBackend
import recognize.stats.RecoStatsImpl
import com.eltator.library.video.bean.utils.IVideoUtils
import app.recognize.spi.ResultFactory
import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap as IRecognizerMap
import app.reco.attach.AttachInfoWrapper
import app.reco.attach.RecognizeCache
import app.reco.attach.SegResource
import app.reco.attach.callback.SegCallbackRegistry
import app.recognize.frame2.FrameInfo
import recognize.model.UniqueManagers
import recognize.model.beauty.BeautyModel
import recognize.model.recognizer.RecognizeManager
import recognize.model.recognizer.impl.FindSegManager
import segment.thing.FindSegThingFrameResult
import segment.thing.SegThingIntermediate
import app.find.thing.FindThingCallback
import segment.result.SaveResult
import com.eltator.library.base.utils.coroutine.CoroutineCountDownLatch
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.video.bean.clip.Video
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BeautySegManager : RecognizeCache, FindThingCallback{
    /**
     * Every record entry, lookup and SaveResult built here uses BEAUTY with its own name as the
     * category, even where a caller passes a different featureEnum or category.
     */
    private val feature =  FeatureEnum.BEAUTY
    /**
     * Record store shared by lookups, saving and result dispatch; assigned in setResult, so any
     * earlier access throws.
     */
    private lateinit var mMapManager: SaveBackend
    lateinit var mCallbackManager : SegCallbackRegistry
    lateinit var mBeautySegRecoManager : RecognizeManager
    /**
     * Created once per instance; release() releases it, and both cancel and pause forward to its
     * pause.
     */
    private val mFindManager : FindSegManager = BeautyModel()
    /**
     * Stats collector attached to mFindManager as its monitor in setResult.
     */
    private val listener = RecoStatsImpl()

    /**
     * Nothing is loaded here; the call returns at once.
     */
    override suspend fun loadPending() {

    }

    override fun findFeature(
        segResource: SegResource,
        timestamp: Long,
        featureEnum: FeatureEnum,
        category: String
    ): MaskBitmap? {
        // Returns null at the first missing step: no record for the path, no BEAUTY entry in it,
        // or no stored path at this timestamp. The featureEnum and category arguments are not
        // used.
        val map = mMapManager.getRecord(segResource.resPath)
        map?:return null
        val module = map.getEntry(feature,feature.name)
        module?:return null
        return module.getPathAtPosition(timestamp)?.let {
            RecognizeSaver.getCachedFeatures(it)
        }
    }

    /**
     * 初始化管理器
     */
    override fun setResult(managers: UniqueManagers) {
        mMapManager = managers.mapManager
        mCallbackManager = managers.callbackManager
        // The !! throws a NullPointerException if the factory holder has no value yet; the new
        // manager is reset right away, before any request reaches it.
        mBeautySegRecoManager = ResultFactory.holder.valueHolder.value!!.create(managers.grabber,managers.mapManager)
        mBeautySegRecoManager.reset()
        mFindManager.setMonitor(listener)
    }

    override suspend fun recognize(segResource: SegResource, featureEnum: FeatureEnum, category: String) {
        // No recognition runs here; the record for this path is only marked as saved under the
        // given feature and category, with 0 as the last argument.
        mMapManager.markSaved(segResource.resPath,featureEnum,category,0)
    }

    override fun release(){
        mFindManager.release()
    }

    /**
     * 查询中间件
     */
    override fun queryFeatures(
        items : List<RecognizeTrack>,
        timestamp : Long,
        isVideo: Boolean,
        type: FindSegType,
        dependency: Set<String>?,
        context: Any?,
        nowFirst: Boolean,
        path: String?
    ): List<SegThingIntermediate> {
        // A null result from find gives an empty list; each frame result is wrapped with three
        // null extras and 0, the same shape featuresOf uses.
        val result = find(items,timestamp,isVideo,type,dependency,context,nowFirst,path)
        result?:return ArrayList()
        val list = ArrayList<SegThingIntermediate>(result.size)
        result.forEach{
            list.add(
                SegThingIntermediate(
                    it.segThingFrameInfo,
                    it.category,
                    it.segResource,
                    it,
                    null, null, null, 0
                )
            )
        }
        return list
    }

    override fun featuresOf(item: RecognizeTrack): List<SegThingIntermediate> {
        val list = ArrayList<SegThingIntermediate>()
        // Returns an empty list when the track has no map, no origin entry or no BEAUTY entry, so
        // nothing is requested for it.
        val recognizedMap = item.recognizedMap?:return list
        val firstEntry = recognizedMap.originEntry
        firstEntry?:return list
        val beautyEntry = recognizedMap.getEntry(feature,feature.name)
        beautyEntry?:return list
        // A request is made only if either page 0 is missing. For example, if the origin has page
        // 0 but the BEAUTY entry does not, one FIRST request for position 0 is returned.
        if(firstEntry.hasPage(0) && beautyEntry.hasPage(0,false,true)) return list
        val mediaInfo = VideoUtils.buildRecognizeMediaInfo(item)
        // The request targets position 0 with type FIRST and the single label "FIRST", and passes
        // false as its last flag, unlike the re-segmentation request in featuresOf(saveResult),
        // which passes true.
        val result = FindSegThingFrameResult(
            mediaInfo,
            0,
            item.id,
            feature,
            feature.name,
            FrameInfo(), FindSegType.FIRST, setOf(FindSegType.FIRST.name),false
        )
        list.add(
            SegThingIntermediate(
                result.segThingFrameInfo,
                result.category,
                result.segResource,
                result,
                null, null, null, 0
            ))
        return list
    }

    @MainThread
    override suspend fun prepareResource(
        segResource: SegResource,
        forceRefresh: Boolean,
        categories: List<Pair<FeatureEnum, String>>
    ): IRecognizerMap {
        // 准备识别所需的基础信息
        val path = segResource.resPath
        // When the size is unknown it falls back to a zero width and height; size and duration are
        // read on the calling thread, and only the record query moves to IO.
        val size = IVideoUtils.get().getVideoSize(path)?: IntArray(2)
        val duration = IVideoUtils.get().getDuration(path)
        // resType 为 0 表示视频资源
        val isVideo = segResource.resType == 0

        return withContext(Dispatchers.IO){
            mMapManager.queryRecord(segResource.resPath, 0, size[0], size[1], isVideo, duration, forceRefresh, categories)
        }
    }


    override suspend fun saveFeatures(attaches: List<AttachInfoWrapper<SegThingIntermediate>>) {
        attaches.forEach {
            val segThingIntermediate = it.obj
            val segResource = segThingIntermediate.segThingResource
            val path = segResource.resPath
            val isVideo = segResource.resType == 0
            val timestamp = segThingIntermediate.findSegThingFrameResult.segThingFrameTime
            val segFindResult = segThingIntermediate.findSegThingFrameResult
            val type = segFindResult.segFindType
            val labels = segFindResult.segLabels
            // Here the latch is released in onStart, so each loop pass waits only until
            // recognition has begun, not until it finishes; outcomes are dispatched later by the
            // callbacks.
            val countDownLatch = CoroutineCountDownLatch(1)
            withContext(Dispatchers.Main) {
                mBeautySegRecoManager.startRecognize(path,timestamp,isVideo,type,labels,it.attachment,segThingIntermediate.sequenceLocker,
                    object : RecognizeListener {
                        override fun onStart() {
                            countDownLatch.countDown()
                        }

                        override fun onSuccess(originPath: String, maskPath: String, labels: Set<String>, linkedUpdateFrames : Set<Int>?,imprecise: Boolean) {
                            val recoMap = mMapManager.getRecord(path)
                            val saveResult = SaveResult(segResource,timestamp,linkedUpdateFrames,feature,feature.name,originPath,maskPath,imprecise,null,null
                                ,type,labels)
                            mCallbackManager.dispatchHide(labels,recoMap,saveResult)
                        }

                        override fun onError(labels: Set<String>, throwable: Throwable) {
                            val recoMap = mMapManager.getRecord(path)
                            val saveResult = SaveResult(segResource,timestamp,null,feature,feature.name,null,null,false,null,null
                            ,type,labels,throwable)
                            mCallbackManager.dispatchShow(labels,recoMap,saveResult)
                        }

                    }
                )
            }
            // Suspends until onStart fires; if startRecognize never reports a start, this call
            // never returns.
            countDownLatch.await()
        }
    }


    override suspend fun matchFeatures(attaches: List<AttachInfoWrapper<SegThingIntermediate>>): List<SaveResult> {
        val list = ArrayList<SaveResult>()
        attaches.forEach {
            val segThingIntermediate = it.obj
            val segResource = segThingIntermediate.segThingResource
            val path = segResource.resPath
            val isVideo = segResource.resType == 0
            val timestamp = segThingIntermediate.findSegThingFrameResult.segThingFrameTime
            val segFindResult = segThingIntermediate.findSegThingFrameResult
            val type = segFindResult.segFindType
            val labels = segFindResult.segLabels
            // The callbacks hand their values back through these references; they are written
            // before the latch is released, so the reads after await see them.
            val maskPathRef = AtomicReference<String>()
            val originPathRef = AtomicReference<String>()
            val impreciseRef = AtomicReference<Boolean>()
            val linkedUpdateFramesRef = AtomicReference<Set<Int>?>()
            val countDownLatch = CoroutineCountDownLatch(1)
            withContext(Dispatchers.Main) {
                mBeautySegRecoManager.startRecognize(path,timestamp,isVideo,type,labels,it.attachment,segThingIntermediate.sequenceLocker,
                    object : RecognizeListener {
                        // Left empty because in this method the latch is released only on success
                        // or error, so each pass waits for the full outcome.
                        override fun onStart() {

                        }

                        override fun onSuccess(originPath: String, maskPath: String, labels: Set<String>,linkedUpdateFrames : Set<Int>?,imprecise: Boolean) {
                            originPathRef.set(originPath)
                            maskPathRef.set(maskPath)
                            impreciseRef.set(imprecise)
                            linkedUpdateFramesRef.set(linkedUpdateFrames)
                            // The latch is released before the callback dispatch, so the waiting
                            // coroutine may read the results and move on while dispatchHide is
                            // still running.
                            countDownLatch.countDown()
                            val recoMap = mMapManager.getRecord(path)
                            val saveResult = SaveResult(segResource,timestamp,linkedUpdateFrames,feature,feature.name,originPath,maskPath,imprecise,null,null
                                ,type,labels)
                            mCallbackManager.dispatchHide(labels,recoMap,saveResult)
                        }

                        override fun onError(labels : Set<String>, throwable: Throwable) {
                            // The error path leaves every reference unset, so the null check below
                            // logs the failure and adds nothing to the list for this attachment.
                            countDownLatch.countDown()
                            val recoMap = mMapManager.getRecord(path)
                            val saveResult = SaveResult(segResource,timestamp,null,feature,feature.name,null,null,false,null,null
                                ,type,labels,throwable)
                            mCallbackManager.dispatchShow(labels,recoMap,saveResult)
                        }
                    }
                )
            }
            countDownLatch.await()

            val path1 = originPathRef.get()
            val path2 = maskPathRef.get()
            val set = linkedUpdateFramesRef.get()
            // Only a success sets both paths; the collected result uses a label set holding just
            // the type name, while the dispatched result keeps the labels from the callback.
            if(path1 != null && path2 != null){
                list.add(
                    SaveResult(
                        segResource,timestamp,set,feature,feature.name,path1,path2,impreciseRef.get(),null,null
                        ,type,setOf(type.name)
                    )
                )
            }
            else {
                // The log tag is the simple class name of the attachment wrapper, followed by the
                // path and timestamp.
                AppLog.error(it.javaClass.simpleName,"识别失败!!!!"+path+"  "+timestamp)
            }
        }
        return list
    }

    /**
     * 具体查询实现
     */
    override fun find(items : List<RecognizeTrack>, timestamp: Long, isVideo: Boolean, type: FindSegType,
                      dependency: Set<String>?, context: Any?, nowFirst: Boolean, path: String?):List<FindSegThingFrameResult>? {
        // Passes every argument through to the BeautyModel unchanged; queryFeatures relies on this
        // for its frames.
        return mFindManager.find(items,timestamp,isVideo, type,dependency,context,nowFirst,path)
    }

    /**
     * Video attachment does nothing for this feature.
     */
    override fun attachVideo(video: Video, reverseVideo: Video,lensParams : Map<String,String>?) {
    }

    override fun featuresOf(saveResult: SaveResult): List<SegThingIntermediate> {
        // One forced request for the saved frame, so that it is segmented again under the same labels.
        val frame = FindSegThingFrameResult(saveResult.segResource, saveResult.timestamp, saveResult.segResource.id, feature,
            feature.name, FrameInfo(), saveResult.type, saveResult.labels, true)
        return arrayListOf(SegThingIntermediate(frame.segThingFrameInfo, frame.category, frame.segResource, frame, null, null, null, 0))
    }

    /**
     * Cancelling has the same effect as pause: it calls pause on the find manager for this type.
     */
    override fun cancel(findSegType: FindSegType) {
        mFindManager.pause(findSegType)
    }

    /**
     * Only the find manager is reset; mBeautySegRecoManager is reset only once, in setResult.
     */
    override fun reset() {
        mFindManager.reset()
    }

    override fun pause(findSegType: FindSegType) {
        mFindManager.pause(findSegType)
    }

    /**
     * Takes no type, unlike pause and start, so it resumes the find manager as a whole.
     */
    override fun resume() {
        mFindManager.resume()
    }

    override fun start(findSegType: FindSegType) {
        mFindManager.start(findSegType)
    }

}
