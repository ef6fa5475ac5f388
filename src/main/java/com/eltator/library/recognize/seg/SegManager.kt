/*
 * Coordinates five feature segmenters (human, head, thing as CUSTOM, beauty, tracking 3D) behind
 * one reference-counted singleton. The first acquire() runs setResult, which loads models, prunes
 * the on-disk mask records and hands shared managers to every segmenter. The last release2() tears
 * the instance down. Prepare methods load a clip's stored recognition results per feature. The
 * find* methods ask each feature's RecognizeCache for frames still needing segmentation and post
 * them to the poster, keyed by FeatureEnum under a FindSegType. Play, background and forced
 * segmentation share that poster and the same featureManagers map.
 */
package com.eltator.library.recognize.seg

import android.util.Pair
import app.core.VideoUtils.appContext
import app.video.util.VideoUtils
import app.mask.io.MaskBitmap
import app.file.external.ExternalFilesDirectory
import app.log.AppLog
import app.util.store.MainHandler
import app.util.store.PreferenceStore
import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap
import app.recognize.save.RecognizeSaver
import app.recognize.save.SavePaths
import app.recognize.mask.store.ClearFileTask
import app.recognize.mask.store.DeleteFileTask
import app.recognize.mask.store.MaskGlobalStore
import app.recognize.mask.store.ReadMaskGlobalInfoTask
import app.recognize.mask.store.RecognizerSaveBackend
import app.recognize.mask.store.UsedCountComparator
import recognize.grab.PoolGrabber
import recognize.engine.load.FeatureModelLoadManager
import app.reco.attach.ReleaseCacheTask
import app.reco.attach.AttachCacheManager
import app.reco.attach.MaterialLoadContract
import app.reco.attach.RecognizeCache
import app.reco.attach.SegResource
import app.reco.attach.callback.SegCallbackDispatcher
import app.recognize.grab.GrabberBitmapLoader
import recognize.model.UniqueManagers
import recognize.model.control.ModelControlManagerImpl
import app.head.recognize.HeadRecognizeController
import app.recognize.frame2.FrameInfo
import app.head.recognize.HeadSegManager
import app.recognize.human.HumanSegManager
import segment.thing.FindSegThingFrameResult
import segment.thing.SegThingIntermediate
import segment.result.SaveResult
import app.find.thing.FindThumbObject
import app.recognize.poster.PosterController
import app.memory.monitor.ActivityRefTracker
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.recognize.bean.RigidData
import com.eltator.library.recognize.bean.file.MaskGlobalInfo
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.bean.range.ICategoryRange
import com.eltator.library.recognize.modelload.FeatureModelEnum
import com.eltator.library.recognize.recognize.file.RecognizerIFrameManager
import com.eltator.library.recognize.seg.poster.SegPoster
import com.eltator.library.recognize.seg.project.beauty.BeautySegManager
import com.eltator.library.recognize.seg.project.recognizer.impl.FeatureRecognizerSegManager
import com.eltator.library.recognize.seg.project.thing.VersaSegThingManager
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.recognize.seg.project.tracking3d.VersaTracking3DManager
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.atomic.AtomicInteger
import versa.recognize.build.VersaSDKHelper

/**
 * 该类负责：
 * 1. 牵头编排人像/人头/识物/美妆/动捕的调用；
 */
class SegManager private constructor() : MaterialLoadContract, CoroutineScope by MainScope() {

    companion object {

        /**
         * Cleared by release2 when the count reaches zero, so the next acquire builds a fresh
         * instance whose setResult runs again.
         */
        private var instance: SegManager? = null

        /**
         * Creates the instance on first call without running setResult; only acquire runs
         * setResult, when the count goes from 0 to 1.
         */
        fun getInstance(): SegManager? {
            if (instance == null) {
                instance = SegManager()
            }

            return instance
        }

        /**
         * Number of acquire calls not yet matched by release2; setup happens at the 0→1 step and
         * teardown at the 1→0 step.
         */
        private var refCount = AtomicInteger(0)

        /**
         * Example: three acquire calls run setResult only once and leave the count at 3. The
         * UniqueManagers passed there is built from this instance's own resolver, cache, store,
         * dispatcher and model-control manager.
         */
        fun acquire(): SegManager {
            return synchronized(this) {
                instance = synchronized(this) { getInstance()!! }
                refCount.getAndIncrement()
                AppLog.debug("SegManager-ref", "${refCount.get()}")
                // Checked after the increment, inside the lock, so only the call that produced 1
                // performs setup.
                if (refCount.get() == 1) {
                    val manager = getInstance()
                    if (manager != null) {
                        manager.setResult(
                            UniqueManagers(
                                manager.maskResolver,
                                manager.maskCache,
                                manager.fileStore,
                                manager.fileSystemWatcher,
                                manager.segCacheHolder
                            )
                        )
                    }
                }
                getInstance()!!
            }
        }

        /**
         * Example: with a count of 2, one call leaves 1 and releases nothing; a second call
         * reaches 0, runs release() and drops the instance. Calls made while the count is already
         * 0 return at once, so the count never goes below zero.
         */
        @Synchronized
        fun release2() {
            if (refCount.get() <= 0) {
                return
            }

            refCount.getAndDecrement()
            AppLog.debug("SegManager-unRef", "${refCount.get()}")
            if (refCount.get() == 0) {
                getInstance()?.release()
                instance = null
            }
        }
    }

    /**
     * Five entries are filled in init, one per feature. The poster and the play and background
     * managers are built from this same map. It is a HashMap, so loops over it do not follow the
     * insertion order.
     */
    val featureManagers = HashMap<FeatureEnum, RecognizeCache>()

    /**
     * Receives the shared managers in setResult and is released in release().
     */
    val eventDispatcher = GrabberBitmapLoader()

    // 人像功能
    private val humanManager = HumanSegManager()
    // 人头功能
    private val headManager = HeadSegManager()
    // 识物功能
    val thingManager = VersaSegThingManager()
    // 美颜功能
    private val beautyManager = BeautySegManager()
    // 动捕功能
    val tracking3DManager = VersaTracking3DManager()

    // 文件缓存管理
    private val maskCache = RecognizerSaveBackend()

    /**
     * Wraps maskCache; restoreClip and releaseCategory look records up here, and maskResolver is
     * built on it.
     */
    val fileStore = RecognizeSaver(maskCache)

    /**
     * Passed with segCacheHolder into the UniqueManagers that acquire builds.
     */
    val fileSystemWatcher = SegCallbackDispatcher()
    val segCacheHolder = ModelControlManagerImpl()
    // 模型加载管理
    private val modelLoader = FeatureModelLoadManager.getInstance()

    /**
     * Receives every list of frames the find* methods produce. Its force and playing flags are
     * toggled by the start/stop methods. setResult binds it to the managers' map and callback
     * manager.
     */
    val poster: PosterController

    // PLAY过程中的补帧、跟随操作
    private val playManager: SegPlayManager

    /**
     * Differs from backgroundManager only by its FindSegType (FORCE rather than BACKGROUND).
     * startForceSeg and stopForceSeg drive it.
     */
    private val forceBackgroundManager: SegBackgroundManager
    val backgroundManager: SegBackgroundManager

    private val maskResolver: PoolGrabber

    /**
     * The map is filled before the poster and the play and background managers are constructed
     * with it.
     */
    init {
        featureManagers[FeatureEnum.HUMAN] = humanManager
        featureManagers[FeatureEnum.HEAD] = headManager
        featureManagers[FeatureEnum.CUSTOM] = thingManager
        featureManagers[FeatureEnum.BEAUTY] = beautyManager
        featureManagers[FeatureEnum.TRACKING3D] = tracking3DManager

        poster = SegPoster(featureManagers)
        playManager = SegPlayManager(poster, featureManagers)
        forceBackgroundManager = SegBackgroundManager(poster, featureManagers, FindSegType.FORCE)
        backgroundManager = SegBackgroundManager(poster, featureManagers, FindSegType.BACKGROUND)


        maskResolver = PoolGrabber(fileStore)

        ActivityRefTracker.INSTANCE.track(this)
    }

    /**
     * The caller supplies the segmenter directly; it is not looked up in featureManagers.
     * recognize runs on the main dispatcher.
     */
    suspend fun appendFeature(
        segManager: RecognizeCache,
        segResource: SegResource,
        featureEnum: FeatureEnum,
        category: String,
    ) {
        withContext(Dispatchers.Main) {
            segManager.recognize(segResource, featureEnum, category)
        }
    }

    /**
     * Returns false when there is no HEAD manager or it reports no features for the item.
     * Otherwise it returns whatever poster.post returns, which is why the type is Any.
     */
    suspend fun findFirstNeedSegHeadFrame(item: RecognizeTrack): Any = withContext(Dispatchers.Main) {
        val fe = featureManagers[FeatureEnum.HEAD] ?: return@withContext false
        val list = fe.featuresOf(item)
        if (list.isEmpty()) {
            return@withContext false
        }
        val map = HashMap<FeatureEnum, List<SegThingIntermediate>>()
        map[FeatureEnum.HEAD] = list
        poster.post(FindSegType.FIRST, map)
    }

    /**
     * Same flow as the head variant, for HUMAN features only, posted as FindSegType.FIRST.
     */
    suspend fun findFirstNeedSegHumFrame(item: RecognizeTrack): Any = withContext(Dispatchers.Main) {
        val fe = featureManagers[FeatureEnum.HUMAN] ?: return@withContext false
        val list = fe.featuresOf(item)
        if (list.isEmpty()) {
            return@withContext false
        }
        val map = HashMap<FeatureEnum, List<SegThingIntermediate>>()
        map[FeatureEnum.HUMAN] = list
        poster.post(FindSegType.FIRST, map)
    }

    /**
     * Same flow for BEAUTY features.
     */
    suspend fun findFirstNeedSegBeautyFrame(item: RecognizeTrack): Any = withContext(Dispatchers.Main) {
        val fe: RecognizeCache = featureManagers[FeatureEnum.BEAUTY] ?: return@withContext false
        val list = fe.featuresOf(item)
        if (list.isEmpty()) {
            return@withContext false
        }
        val map = HashMap<FeatureEnum, List<SegThingIntermediate>>()
        map[FeatureEnum.BEAUTY] = list
        poster.post(FindSegType.FIRST, map)
    }

    /**
     * Only HUMAN and HEAD selections post anything; any other selected feature yields Unit.
     */
    suspend fun findFirstNeedSegHumOrHeadFrame(item: RecognizeTrack): Any = withContext(Dispatchers.Main) {
        when (item.selectFeature) {
            FeatureEnum.HUMAN -> findFirstNeedSegHumFrame(item)
            FeatureEnum.HEAD -> findFirstNeedSegHeadFrame(item)
            else -> Unit
        }
    }

    // 只发送第一个仍有待抠帧的特征
    suspend fun findFirstNeedSegFrame(
        clips: List<RecognizeTrack>,
        globalTimeStamp: Long,
        segType: FindSegType,
        need: Set<String>?,
    ) {
        // Stops at the first feature whose query is non-empty. "First" follows HashMap iteration
        // order, not the order of init. Labels and extra are passed as null.
        val map = HashMap<FeatureEnum, List<SegThingIntermediate>>()
        for (entry in featureManagers.entries) {
            val list = entry.value.queryFeatures(clips, globalTimeStamp, false, segType, null,
                null, false, null)
            if (list.isEmpty()) {
                continue
            }
            map[entry.key] = list
            break
        }

        // No feature had pending frames, so nothing is posted.
        if (map.isEmpty()) {
            return
        }

        poster.post(segType, map)
    }

    /**
     * Runs the feature preparations one after another: human, head (only when enabled), thing,
     * beauty, then tracking 3D. Each call gets its own media info built from the clip. Only the
     * human map is returned; the other results are discarded here.
     */
    suspend fun prepare(
        videoClip: RecognizeTrack,
        prepare3D: Boolean = false,
    ): RecognizedMap {
        val human = prepareHuman(VideoUtils.buildRecognizeMediaInfo(videoClip), prepare3D)
        prepareHeadIfEnabled(VideoUtils.buildRecognizeMediaInfo(videoClip), prepare3D)

        prepareToSegThing(videoClip, prepare3D)

        val beauty = VideoUtils.buildRecognizeMediaInfo(videoClip);
        val categories: MutableList<Pair<FeatureEnum, String>> = ArrayList()
        categories.add(Pair(FeatureEnum.BEAUTY, FeatureEnum.BEAUTY.name))
        beautyManager.prepareResource(beauty, prepare3D, categories);

        prepareToSegTracking3D(videoClip, prepare3D)
        return human
    }


    /**
     * Returns null while the head feature is disabled. setResult enables it only when
     * VersaSDKHelper reports OpenCL support.
     */
    suspend fun prepareHeadIfEnabled(
        resource: SegResource,
        prepare3D: Boolean,
    ): RecognizedMap? {
        if (!headManager.enabled) return null
        val categories: MutableList<Pair<FeatureEnum, String>> = ArrayList()
        categories.add(Pair(FeatureEnum.HEAD, FeatureEnum.HEAD.name))
        return headManager.prepareResource(resource, prepare3D, categories)
    }

    // 人像抠图功能
    suspend fun prepareHuman(
        resource: SegResource,
        prepare3D: Boolean,
    ): RecognizedMap {

        val categories: MutableList<Pair<FeatureEnum, String>> = ArrayList()
        categories.add(Pair(FeatureEnum.HUMAN, FeatureEnum.HUMAN.name))
        return humanManager.prepareResource(resource, prepare3D, categories)
    }

    /**
     * videoClip must be a Video, or the cast throws. Category names are gathered from the stored
     * CUSTOM material range, its cache range if present, and the clip's current range. Because
     * they go into a set, duplicates collapse.
     */
    suspend fun prepareToSegThing(
        videoClip: RecognizeTrack,
        prepare3D: Boolean,
    ): RecognizedMap {

        val materialMap = (videoClip as Video).getMaskMaterials()
        val need: MutableSet<String> = HashSet()
        val rangeList = ArrayList<ICategoryRange>()


        // 如果之前编辑项目时选择了特定类型的识物，此处要全部抠出
        val materialInfo = materialMap[FeatureEnum.CUSTOM]
        if (materialInfo != null) {
            rangeList.add(materialInfo.range)
            val cacheRange = materialInfo.cacheRange

            if (cacheRange != null) {
                rangeList.add(cacheRange)
            }
        }

        // The clip's current range is always included, even when no CUSTOM material is stored.
        rangeList.add(videoClip.getRecognizeCategoryRange(null))

        for (range in rangeList) {
            for (pair in range.allCategories) {
                // Only CUSTOM pairs contribute. Example: a range holding (HUMAN, "HUMAN") and
                // (CUSTOM, "cat") adds just "cat".
                if (pair.first === FeatureEnum.CUSTOM) {
                    need.add(pair.second)
                }
            }
        }

        return prepareToSegThing(VideoUtils.buildRecognizeMediaInfo(videoClip), prepare3D, need)
    }

    /**
     * Each name becomes a (CUSTOM, name) pair. An empty set prepares with no categories.
     */
    suspend fun prepareToSegThing(
        resource: SegResource,
        prepare3D: Boolean,
        readyObjs: Set<String>,
    ): RecognizedMap {

        val categories: MutableList<Pair<FeatureEnum, String>> = ArrayList()
        readyObjs.forEach {
            categories.add(Pair(FeatureEnum.CUSTOM, it))
        }
        val recoResult = thingManager.prepareResource(
            resource,
            prepare3D,
            categories,
        )
        // Runs after prepareResource. prepareThingIFrames throws RuntimeException if maskCache has
        // no record for the resource path.
        prepareThingIFrames(resource, readyObjs)
        return recoResult
    }


    /**
     * Prepares the TRACKING3D category first. The rigid-data, camera and I-frame steps below apply
     * only to ITrackingItem clips.
     */
    suspend fun prepareToSegTracking3D(videoClip: RecognizeTrack, prepare3D: Boolean): RecognizedMap {

        val categories: MutableList<Pair<FeatureEnum, String>> = ArrayList()
        categories.add(Pair(FeatureEnum.TRACKING3D, FeatureEnum.TRACKING3D.name))
        val recoResult = tracking3DManager.prepareResource(VideoUtils.buildRecognizeMediaInfo(videoClip), prepare3D, categories);

        // track3d
        if (videoClip !is ITrackingItem) {
            return recoResult
        }

        // 在此加载track3D刚体数据
        val item = videoClip as ITrackingItem;
        val fileInfo = recoResult.getEntry(FeatureEnum.TRACKING3D, FeatureEnum.TRACKING3D.name);
        var rigidMap: ConcurrentSkipListMap<Int, RigidData>? = null;
        if (fileInfo != null) {
            // Rigid data is read for the union of the entry's pages and its stored pages. With no
            // entry, nothing is read and the item's rigids are left unchanged.
            val need = HashSet<Int>()
            need.addAll(fileInfo.allPages)
            need.addAll(fileInfo.storedPages)
            rigidMap = tracking3DManager.mFileManager.getRigidDataByIds(recoResult.path, need);
        }
        if (rigidMap != null) {
            item.setTrackingViewRigids(rigidMap)
        }


        // A stored camera config is reused. Without one, a new config is created only when the
        // clip is a Video; otherwise none is set.
        val config = tracking3DManager.mFileManager.getPreResult(videoClip.recognizePath);
        if (config != null) {
            item.setTrackingCameraConfig(config)
        } else {
            if (videoClip is Video) {
                val cPath = tracking3DManager.createCameraConfig(videoClip);
                item.setTrackingCameraConfig(cPath);
            }
        }

        // Makes one TRACKING3D I-frame query per tracking item, each at that item's origin clip
        // inPoint.
        for (item2 in item.tracking3DItems) {
            findAllNeedSegFrame(listOf(videoClip), item2.originClip.inPoint, false, FindSegType.IFRAME,
                assignFeature = FeatureEnum.TRACKING3D)
        }

        return recoResult
    }

    /**
     * 为单帧提供识物也选择
     */
    fun selectThingCategory(segResource: SegResource, category: String, range: Pair<Int, Int>) {
        // Stores the selected category for the given range under the resource's path in the thing
        // mask store.
        thingManager.saveRange(segResource.resPath, range, category)
    }


    /**
     * The poster's force flag is set before the forced background run starts; stopForceSeg clears
     * it after stopping.
     */
    fun startForceSeg(
        items: List<RecognizeTrack>,
        startPlayStamp: Long,
        interval: Long,
    ) {
        poster.setForce(true)
        forceBackgroundManager.startBackgroundSeg(SegBackgroundManager.SegArgsImpl(items, startPlayStamp, interval))
    }

    /**
     * Background filling from startPlayStamp on, in steps of interval, while nothing plays.
     */
    fun startBackground(
        items: List<RecognizeTrack>,
        startPlayStamp: Long,
        interval: Long,
    ) {
        backgroundManager.startBackgroundSeg(SegBackgroundManager.SegArgsImpl(items, startPlayStamp, interval))
    }

    fun stopBackground() {
        backgroundManager.stopBackgroundSeg()
    }

    /**
     * 开启实时边补帧边预览的功能
     */
    fun startPlaySeg(
        items: List<RecognizeTrack>,
        textureView: SegPlayManager.PositionProvider, interval: Long,
    ) {
        poster.setPlaying(true)
        var allFollow = true
        for (clip in items) {
            if (!clip.usePolicy()) {
                allFollow = false
                break
            }
        }

        val loopPlaySwitch = true
        playManager.playing = loopPlaySwitch

        for (entry in featureManagers.entries) {
            entry.value.onPlayStart()
        }

        // HUMAN, HEAD and BEAUTY start with the unblocking variant, while CUSTOM and TRACKING3D
        // use the blocking one.
        playManager.startUnBlockingPlaySeg(items, textureView, FeatureEnum.HUMAN, interval, allFollow)
        playManager.startUnBlockingPlaySeg(items, textureView, FeatureEnum.HEAD, interval, allFollow)
        playManager.startBlockingPlaySeg(items, textureView, FeatureEnum.CUSTOM, interval, allFollow)
        playManager.startUnBlockingPlaySeg(items, textureView, FeatureEnum.BEAUTY, interval, allFollow)
        playManager.startBlockingPlaySeg(items, textureView, FeatureEnum.TRACKING3D, interval, allFollow)
    }

    /**
     * Undoes startPlaySeg: the play flag is cleared and each feature gets onPlayStop. The
     * callbacks the play manager registered are unregistered and forgotten. The shared static
     * frameIndexMap is emptied, and pending PLAY posts are cancelled before the poster's playing
     * flag is cleared. release() also calls this.
     */
    fun stopPlaySeg() {
        playManager.playing = false

        for (entry in featureManagers.entries) {
            entry.value.onPlayStop()
        }

        for (callback in playManager.callbacks) {
            playManager.mCallbackManager.unregister(callback)
        }
        playManager.callbacks.clear()
        SegPlayManager.frameIndexMap.clear()
        poster.cancelType(FindSegType.PLAY)
        poster.setPlaying(false)
    }

    /**
     * 通过recoMap快速查找
     */
    fun prepareThingIFrames(
        res: SegResource,
        categories: Set<String>,
    ) {
        // Throws when maskCache holds no record for the resource path, so the resource must
        // already be prepared.
        val recoMap = maskCache.getRecord(res.resPath) ?: throw RuntimeException("recoMap needed");

        // The cast succeeds because init stores thingManager, a VersaSegThingManager, under
        // CUSTOM.
        val manager = (featureManagers[FeatureEnum.CUSTOM]
            ?: throw RuntimeException("no found custom seg manager")) as VersaSegThingManager;

        val category = FeatureEnum.CUSTOM;
        val availableCategoryMap: MutableMap<FeatureEnum, List<SegThingIntermediate>> = HashMap<FeatureEnum, List<SegThingIntermediate>>();
        val availableTargets: MutableList<SegThingIntermediate> = mutableListOf()
        // The CUSTOM entry is put in the map before the loop, so the poster receives it even when
        // no frame is added.
        availableCategoryMap[category] = availableTargets

        for (target in categories) {
            val rigidObjectMap = RecognizerIFrameManager.readIFrames(recoMap.path, FeatureEnum.CUSTOM, target)

            val temp: MutableList<SegThingIntermediate> = ArrayList();
            // Each stored I-frame key becomes a timestamp of key × 33333; key 3 gives 99999.
            // Frames the thing manager already has a description for, at that timestamp and
            // category, are skipped.
            for (key: Int in rigidObjectMap.keys) {
                if (manager.mR5Manager.hasDescribe(res.resPath, key.toLong() * 33333L, target)) {
                    continue
                }

                val recognizeFrameResult = FindSegThingFrameResult(
                    res,
                    key.toLong() * 33333L,
                    res.id,
                    FeatureEnum.CUSTOM,
                    target, FrameInfo(1, false), FindSegType.IFRAME, setOf(FindSegType.IFRAME.name), true
                )
                val rigidObjectIntermediate = SegThingIntermediate(
                    recognizeFrameResult.segThingFrameInfo,
                    target,
                    res,
                    recognizeFrameResult, null, null, null, 0
                )
                temp.add(rigidObjectIntermediate)
            }

            availableTargets.addAll(temp)
        }

        poster.post(FindSegType.IFRAME, availableCategoryMap)
    }

    /**
     * Posts the frames of tracks that action (the I-frames) still needs, for recognizeType only;
     * with needHumSeg the HUMAN frames too. Returns the number of frames posted per feature.
     */
    suspend fun findIFrameSeg(tracks: List<RecognizeTrack>, time: Long, needHumSeg: Boolean, action: FindSegType,
                              recognizeType: FeatureEnum): HashMap<FeatureEnum, Int> {
        // If recognizeType is HUMAN and needHumSeg is set, HUMAN is queried twice, and the second
        // count replaces the first. Example: HEAD posting 4 and HUMAN posting 2 returns {HEAD=4,
        // HUMAN=2}.
        val posted = findAllNeedSegFrame(tracks, time, false, action, assignFeature = recognizeType)
        if (needHumSeg) {
            posted.putAll(findAllNeedSegFrame(tracks, time, false, action, assignFeature = FeatureEnum.HUMAN))
        }
        return posted
    }

    /**
     * With assignFeature set, only that feature is queried, and the !! throws if it has no
     * manager. Otherwise every feature is queried. The returned map holds the size of each posted
     * list; features with nothing pending are absent, and an empty map means nothing was posted.
     * needWaitForSend selects postAndAwaitSend over post.
     */
    suspend fun findAllNeedSegFrame(items: List<RecognizeTrack>, globalTimeStamp: Long, jumpMode: Boolean,
                  type: FindSegType, extra: Any? = null, labels: Set<String> = emptySet(), forceSeg: Boolean = false,
                  assignFeature: FeatureEnum? = null, assignCategory: String? = null,
                  needWaitForSend: Boolean = false): HashMap<FeatureEnum, Int> = withContext(Dispatchers.Main) {
        val availableCategoryMap = HashMap<FeatureEnum, List<SegThingIntermediate>>()
        val notFoundMap = HashMap<FeatureEnum, Int>()
        if (assignFeature != null) {
            val fe = featureManagers[assignFeature]
            val list = fe!!.queryFeatures(
                items,
                globalTimeStamp,
                jumpMode,
                type,
                labels,
                extra,
                forceSeg,
                assignCategory
            )
            if (list.isNotEmpty()) {
                availableCategoryMap[assignFeature] = list
                notFoundMap[assignFeature] = list.size
            }
        } else {
            for ((key, fe) in featureManagers) {
                val list = fe.queryFeatures(
                    items,
                    globalTimeStamp,
                    jumpMode,
                    type,
                    labels,
                    extra,
                    forceSeg,
                    assignCategory
                )
                if (list.isNotEmpty()) {
                    availableCategoryMap[key] = list
                    notFoundMap[key] = list.size
                }
            }
        }

        if (availableCategoryMap.isEmpty()) {
            return@withContext notFoundMap
        }

        if (needWaitForSend) {
            poster.postAndAwaitSend(type, availableCategoryMap)
        } else {
            poster.post(type, availableCategoryMap)
        }
        return@withContext notFoundMap
    }

    /**
     * Queries every feature with jumpMode true under FindSegType.THUMB. It returns false when no
     * feature has pending frames, and true once they are posted.
     */
    suspend fun findThumbNeedSegFrame(
        items: List<RecognizeTrack>,
        globalTimeStamp: Long,
        extra: FindThumbObject,
    ): Boolean = withContext(Dispatchers.Main) {
        val availableCategoryMap = HashMap<FeatureEnum, List<SegThingIntermediate>>()
        for ((key, fe) in featureManagers) {
            val list = fe.queryFeatures(
                items,
                globalTimeStamp,
                true,
                FindSegType.THUMB,
                null,
                extra,
                false, null)
            if (list.isEmpty()) {
                continue
            }
            availableCategoryMap[key] = list
        }

        if (availableCategoryMap.isEmpty()) {
            return@withContext false
        }

        poster.post(FindSegType.THUMB, availableCategoryMap)
        return@withContext true
    }

    /**
     * The feature and the post type come from the SaveResult itself. The !! throws when that
     * feature has no manager. With play true, the call suspends until the poster has sent the
     * frames.
     */
    suspend fun findReSegFrame(resource: SaveResult, play: Boolean): Boolean {
        val category = resource.featureEnum
        val segType = resource.type

        val availableCategoryMap = HashMap<FeatureEnum, List<SegThingIntermediate>>()

        val manager = featureManagers[category]!!
        val list = manager.featuresOf(resource)
        if (list.isNotEmpty()) {
            availableCategoryMap[category] = list
        }

        if (availableCategoryMap.isEmpty()) {
            return false
        }

        if (play) {
            poster.postAndAwaitSend(segType, availableCategoryMap)
        } else {
            poster.post(segType, availableCategoryMap)
        }
        return true
    }

    /**
     * Runs once per acquire cycle, on the 0→1 step. It loads the HUMAN, HEAD and TRACK models,
     * then sets up maskCache. Because the initialized flag lives on this instance's maskCache, a
     * new instance repeats the setup.
     */
    override fun setResult(
      managers: UniqueManagers,
    ) {
        modelLoader.initModel(FeatureModelEnum.HUMAN)
        modelLoader.initModel(FeatureModelEnum.HEAD)
        modelLoader.initModel(FeatureModelEnum.TRACK)


        val fileManager = maskCache
        if (!fileManager.initialized) {
            fileManager.initialized = true
            val globalStore = fileManager.infoStore as MaskGlobalStore
            val preferences = PreferenceStore.getInstance(appContext)
            // A missing value reads as 0. Any stored value below 8 clears the RECO directory under
            // a write lock, then stores 8, so later starts skip the clearing.
            if (preferences.getInt("MASK_VERSION", 0) < 8) {
                val recoDir = FileUtils.getFilesDir(FileUtils.FILE.RECO)
                ExternalFilesDirectory.INSTANCE.writeLockedFile(recoDir) { ClearFileTask(recoDir).invoke() as Boolean }
                preferences.putInt("MASK_VERSION", 8)
            }
            val globalFile = globalStore.globalFile
            // Read under a read lock. If the task returns null, an empty MaskGlobalInfo is used.
            globalStore.globalInfo = ExternalFilesDirectory.INSTANCE.readLockedFile(globalFile, MaskGlobalInfo::class.java) {
                ReadMaskGlobalInfoTask(globalFile).invoke() as MaskGlobalInfo? ?: MaskGlobalInfo()
            }

            // 去掉原图文件已不存在的记录
            val globals = globalStore.globalInfo.globals
            // removeAt shifts later entries left, so i is stepped back to re-check the same index.
            // Example: with [a, b, c] and b's ORIGIN file missing, i=1 removes b, and the next
            // pass checks c at index 1.
            var i = 0
            while (i < globals.size) {
                if (!SavePaths.featureFile(globals[i].path, FeatureEnum.ORIGIN, null).exists()) {
                    globals.removeAt(i)
                    i--
                }
                i++
            }

            // 最多保留15条记录，多余的连同文件一起删除
            val sortedGlobals = globalStore.globalInfo.globals
            // Above 15 entries, the list is sorted with UsedCountComparator and entries are
            // removed from the front until 15 remain. Example: 18 entries lose the 3 that sort
            // first. saveGlobals then writes the trimmed list.
            if (sortedGlobals != null && sortedGlobals.size > 15) {
                Collections.sort(sortedGlobals, UsedCountComparator.INSTANCE)
                while (sortedGlobals.size > 15) {
                    val info = sortedGlobals.removeAt(0)
                    // If the RECO directory cannot be listed, the entry is still removed but no
                    // files are deleted.
                    val files = FileUtils.getFilesDir(FileUtils.FILE.RECO).listFiles() ?: continue
                    val name = File(info.path).name
                    // A file with the record's name is deleted in every RECO subdirectory, each
                    // under a write lock.
                    for (dir in files) {
                        val target = File(dir, name)
                        ExternalFilesDirectory.INSTANCE.writeLockedFile(target) { DeleteFileTask(target).invoke() as Boolean }
                    }
                }
                globalStore.saveGlobals()
            }
        }


        // The shared managers go to the event dispatcher and then to each feature segmenter.
        eventDispatcher.setResult(
            managers
        )
        // 人像/人头/识物初始化
        for (entry in featureManagers.entries) {
            entry.value.setResult(managers)
        }

        // This step follows the loop above, so headManager.managers has already been set. The
        // controller is built only once, while head is still disabled and OpenCL is supported; it
        // is reset and then head is marked enabled.
        if (VersaSDKHelper.supportOpenCl()) {
            if(!headManager.enabled) {
                val humanSegImpl = headManager.managers
                headManager.recognizerManager = HeadRecognizeController(
                    humanSegImpl.grabber, humanSegImpl.fileManager, headManager.monitor,
                    humanSegImpl.modelControlManager
                )

                headManager.recognizerManager.reset();
                headManager.enabled = true
            }
        }

        thingManager.setResult(managers);

        // stopPlaySeg unregisters play callbacks through this callback manager.
        playManager.mCallbackManager = managers.callbackManager

        poster.bind(managers.mapManager, managers.callbackManager)
    }

    /**
     * Called by release2 when the count reaches zero. Feature segmenters are released first.
     * Forced, background and play segmentation are then stopped, followed by the event dispatcher
     * and frame decoder. The attach cache is cleared under its lock, and ReleaseCacheTask is
     * posted to the main handler only when the cache held entries.
     */
    override fun release() {
        for (entry in featureManagers.entries) {
            entry.value.release()
        }

        stopForceSeg()

        backgroundManager.stopBackgroundSeg()
        stopPlaySeg()

        eventDispatcher.release()

        maskResolver.frameDecoder.destroy()

        synchronized(AttachCacheManager.INSTANCE) {
            val cache = AttachCacheManager.attachMap
            if (cache.isNotEmpty()) {
                cache.clear()
                MainHandler.Holder.instance.handler.post(ReleaseCacheTask.INSTANCE)
            }
        }
    }

    /**
     * Throws IllegalArgumentException for a feature with no segmenter in the map, such as ORIGIN.
     */
    fun findFrame(
        segResource: SegResource,
        timeStamp: Long,
        featureEnum: FeatureEnum,
        category: String,
    ): MaskBitmap? {
        val manager = featureManagers[featureEnum]
            ?: throw IllegalArgumentException("not know " + featureEnum.name)
        return manager.findFeature(segResource, timeStamp, featureEnum, category)
    }

    /** The stored result of a feature at a frame (the AI mask edit's name for [findFrame]). */
    fun getFeatureResult(segResource: SegResource, timeStamp: Long, featureEnum: FeatureEnum, category: String): MaskBitmap? =
        findFrame(segResource, timeStamp, featureEnum, category)

    /**
     * An undo put an earlier copy of the clip back (mask panel cancel): it gets the recognized map
     * the store holds for its media again.
     */
    fun restoreClip(clip: com.eltator.library.video.bean.clip.Clip) {
        // Only clips that are both a RecognizeTrack and a Video are restored. The record is found
        // by attachItem.path; without one, the clip's map is left unchanged.
        if (clip is RecognizeTrack && clip is com.eltator.library.video.bean.clip.Video) {
            fileStore.getRecord(clip.attachItem.path)?.let { clip.recognizedMap = it }
        }
    }

    /** The thing (CUSTOM) mask storage the mask panel copies categories in. */
    val segStorage: VersaSegThingManager
        get() = thingManager

    /** Loads the stored CUSTOM masks of categories into segResource's recognized map. */
    suspend fun loadCategories(segResource: SegResource, categories: Set<String>) {
        // Loads without 3D (prepare3D false). It does not run prepareThingIFrames, unlike the
        // three-argument prepareToSegThing.
        thingManager.prepareResource(segResource, false, categories.map { Pair(FeatureEnum.CUSTOM, it) })
    }

    /** Drops a CUSTOM category the mask panel no longer uses from segResource's recognized map. */
    fun releaseCategory(segResource: SegResource, category: String) {
        // Does nothing when the store has no record for the path.
        fileStore.getRecord(segResource.resPath)?.removeCategory(FeatureEnum.CUSTOM, category)
    }

    /** The (feature, category) of every frame still waiting to be segmented. */
    fun getSegTasks(): List<kotlin.Pair<FeatureEnum, String>> = poster.pendingTasks()

    /**
     * Mirrors startForceSeg in reverse: the forced run is stopped first, then the poster's force
     * flag is cleared.
     */
    fun stopForceSeg() {
        forceBackgroundManager.stopBackgroundSeg()
        poster.setForce(false)
    }
}
