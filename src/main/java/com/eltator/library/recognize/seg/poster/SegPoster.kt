/*
 * Schedules segmentation frames onto per-feature save caches, one frame per feature at a time,
 * using coroutines launched on the main scope. post enqueues frames into the request queue for
 * their find type and launches send for each feature not already in flight. send polls the next
 * frame (only from the abort types while aborting) and either answers it through the callback
 * registry or wraps it for the feature's cache. It then releases any finished waiters and calls
 * itself again. bind must run before send, because send reads both the save backend and the
 * callback registry.
 */
package com.eltator.library.recognize.seg.poster

import app.util.store.AppContext
import app.reco.attach.AttachCacheManager
import app.reco.attach.AttachInfo
import app.reco.attach.AttachInfoWrapper
import app.reco.attach.RecoWrapper
import app.reco.attach.RecognizeCache
import app.reco.attach.StartCacheTask
import app.reco.attach.callback.SegCallback
import app.reco.attach.callback.SegCallbackRegistry
import recognize.mask.map.RecognizedMap
import app.recognize.poster.PosterController
import app.recognize.poster.RequestManager
import app.recognize.poster.SegPosterWaiter
import segment.result.SaveResult
import segment.thing.SegThingIntermediate
import app.recognize.save.spi.SaveBackend
import app.core.common.provider.TimeProvider
import com.eltator.library.base.utils.coroutine.CoroutineCountDownLatch
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import recognize.queue2.BasePosterQueue
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * delegateMap gives the cache each feature's frames are saved through. Its keys are the features
 * that cancelEnd and attemptRelaunchSend restart.
 */
class SegPoster(private val delegateMap: HashMap<FeatureEnum, RecognizeCache>) : CoroutineScope by MainScope(), PosterController {

    /**
     * Set only by bind; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mMapManager: SaveBackend

    lateinit var mCallbackManager: SegCallbackRegistry

    /** 中断的状态 */
    private var isAbort: Boolean = false

    /**
     * Types polled in list order while aborting; when null, send returns without polling anything.
     */
    private var mAbortTypes: List<FindSegType>? = null

    /**
     * Holds the queues keyed by FindSegType, the playing and force flags, and the per-feature
     * sequence lockers.
     */
    private val mRequestManager = RequestManager()

    /** 管理所有发送缓存请求的状态 */
    private val mInflight = hashSetOf<FeatureEnum>()

    /** 等待中的请求任务 */
    private val mWaiters = arrayListOf<SegPosterWaiter>()

    /**
     * Launches send for every feature; for a feature still in flight, send returns at once.
     */
    override fun cancelEnd() {
        isAbort = false
        for (feature in delegateMap.keys) {
            launch { send(feature) }
        }
    }

    /**
     * Cancels every queue's current requests, then switches send into abort mode.
     */
    override fun cancelStart(abortCancelTypes: List<FindSegType>) {
        /** 取消所有当前正在执行的请求 */
        for (request in mRequestManager.requests.values) {
            request.cancelAll()
        }
        /** 记录中断状态和中断传入的参数 */
        isAbort = true
        mAbortTypes = abortCancelTypes
    }

    /**
     * Does nothing when no queue is registered for the type.
     */
    override fun cancelType(type: FindSegType) {
        /** 取消单个正在执行的请求 */
        mRequestManager.requests[type]?.cancelAll()
    }

    /**
     * cancelEnd runs even if block throws, so abort mode always ends.
     */
    override suspend fun cancel(abortTypes: List<FindSegType>,
                                block: suspend CoroutineScope.() -> Unit) {
        // Abort mode starts before block, so any send that runs during block polls only the abort
        // types.
        cancelStart(abortTypes)

        try {
            block()
        } finally {
            cancelEnd()
        }
    }

    /**
     * Relaunches every idle feature so send re-reads the queues under the new flag.
     */
    override fun setPlaying(isPlaying: Boolean) {
        mRequestManager.playing = isPlaying
        /** 切换状态的时候需要启动一次发送 */
        attemptRelaunchSend()
    }

    /**
     * Suspends until each posted frame gets a show or hide dispatch. For example, 3 frames for one
     * feature plus 2 for another give a latch of 5.
     */
    override suspend fun postAndAwaitResult(type: FindSegType, findFrames: Map<FeatureEnum, List<SegThingIntermediate>>) {
        if (findFrames.isEmpty()) return

        post(type, findFrames)

        val frames = arrayListOf<SegThingIntermediate>()
        findFrames.values.forEach { frames.addAll(it) }

        val countDownLatch = CoroutineCountDownLatch(frames.size)

        frames.forEach {
            // Each frame gets its own label, and send passes the frame's segLabels to every
            // dispatch, so the registry can route that frame's answer to this callback.
            val callbackLabel = UUID.randomUUID().toString()
            it.findSegThingFrameResult.segLabels.add(callbackLabel)
            /** 缓存回调 */
            mCallbackManager.register(callbackLabel, null, object : SegCallback {
                // A frame is answered by either a result (hide) or an error (show).
                override fun onShow(recoMap: RecognizedMap, saveResult: SaveResult) {
                    countDownLatch.countDown()
                    mCallbackManager.unregister(this)
                }

                override fun onHide(recoMap: RecognizedMap, saveResult: SaveResult) {
                    countDownLatch.countDown()
                    mCallbackManager.unregister(this)
                }
            })
        }

        countDownLatch.await()
    }

    /**
     * Unlike postAndAwaitResult, this uses one waiter with a latch of 1. send counts it down once
     * every listed frame has been handled, whether or not that frame was actually sent.
     */
    override suspend fun postAndAwaitSend(type: FindSegType, findFrames: Map<FeatureEnum, List<SegThingIntermediate>>) {
        if (findFrames.isEmpty()) return

        post(type, findFrames)

        val frames = arrayListOf<SegThingIntermediate>()
        findFrames.values.forEach { frames.addAll(it) }

        val countDownLatch = CoroutineCountDownLatch(1)

        /** 使用[CoroutineCountDownLatch]类型锁，并添加到等待任务集合 */
        mWaiters.add(SegPosterWaiter(frames, countDownLatch))

        countDownLatch.await()
    }

    /**
     * Lists a feature and category pair for each frame still pending; queues that are not
     * BasePosterQueue contribute nothing.
     */
    override fun pendingTasks(): List<Pair<FeatureEnum, String>> =
        mRequestManager.requests.values.flatMap { queue ->
            (queue as? BasePosterQueue)?.pendingPosters?.flatMap { (feature, frames) ->
                frames.map { Pair(feature, it.category) }
            } ?: emptyList()
        }

    /**
     * Like setPlaying: stores the flag, then relaunches idle features.
     */
    override fun setForce(force: Boolean) {
        mRequestManager.force = force
        attemptRelaunchSend()
    }

    override fun bind(mapManager: SaveBackend, callbackManager: SegCallbackRegistry) {
        this.mMapManager = mapManager
        this.mCallbackManager = callbackManager
    }

    /**
     * Frames for a type with no registered queue are not enqueued, but send is still launched for
     * their features.
     */
    override fun post(type: FindSegType, findFrames: Map<FeatureEnum, List<SegThingIntermediate>>) {
        if (findFrames.isEmpty()) return

        mRequestManager.requests[type]?.enqueue(findFrames)

        for (feature in findFrames.keys) {
            if (!mInflight.contains(feature)) {
                launch { send(feature) }
            }
        }
    }

    /**
     * mInflight keeps at most one frame per feature inside saveFeatures at a time. The method
     * recurses until no queue yields a frame for this feature.
     */
    private suspend fun send(feature: FeatureEnum) {
        if (mInflight.contains(feature)) return

        var next: SegThingIntermediate? = null

        when {
            isAbort -> {
                val abortTypes = mAbortTypes ?: return

                mRequestManager.updateActiveRequests()

                for (abortType in abortTypes) {
                    // The first abort type in list order with a frame wins; with types [A, B] and
                    // A empty for this feature, the frame comes from B.
                    next = mRequestManager.activeRequests[abortType]?.poll(feature) ?: continue
                    break
                }
            }
            else -> {
                mRequestManager.updateActiveRequests()

                for (queue in mRequestManager.activeRequests.values) {
                    // Outside abort mode, the first active queue in map iteration order that has a
                    // frame is used.
                    next = queue.poll(feature) ?: continue
                    break
                }
            }
        }

        if (next == null) return

        val cache = delegateMap[feature] ?: return

        // A missing record, origin entry or page entry each leave wrapper null, so the frame is
        // only counted down and not sent.
        val recoMap = mMapManager.getRecord(next.segThingResource.resPath)
        val pageSet = recoMap?.originEntry

        val wrapper = if (recoMap != null && pageSet != null) {
            val frameResult = next.findSegThingFrameResult

            val pageCache = recoMap.getEntry(frameResult.featureEnum, frameResult.category)

            if (pageCache != null) {
                val absE = next.thingThrowable
                // A frame that carries a CancellationException is reported through dispatchShow
                // with that exception instead of being saved.
                if (absE != null && absE is CancellationException) {
                    mCallbackManager.dispatchShow(frameResult.segLabels, recoMap,
                            SaveResult(next.segThingResource, frameResult.segThingFrameTime, null, frameResult.featureEnum,
                                    frameResult.category, null, null, false, null, null,
                                    frameResult.segFindType, frameResult.segLabels, absE))

                    null
                } else {
                    /** 按帧间隔把时间换算成帧下标 */
                    val time = (frameResult.segThingFrameTime / TimeProvider.provider.instance.startTime).toInt()

                    var shouldAttach = false
                    try {
                        pageCache.writeLock.lock()

                        // PLAY frames are always attached. Other frames are attached only when
                        // their page index is absent. The index is marked excluded under the write
                        // lock.
                        if (frameResult.segFindType == FindSegType.PLAY || !pageCache.hasPage(time, false, false)) {
                            pageCache.excluded.add(time)

                            shouldAttach = true
                        }
                    } finally {
                        pageCache.writeLock.unlock()
                    }

                    if (shouldAttach) {
                        // The synchronized block makes the size check and the insert atomic, so
                        // the start task is posted only when the map goes from empty to one entry.
                        val attachInfo = synchronized(AttachCacheManager.INSTANCE) {
                            val info = AttachInfo(frameResult.featureEnum)
                            val attachMap = AttachCacheManager.attachMap
                            attachMap[info] = RecoWrapper(info, frameResult.segFindType)
                            /** 第一个待处理项加入时启动缓存任务 */
                            if (attachMap.size == 1) {
                                AppContext.instance.handler.post(StartCacheTask.INSTANCE)
                            }
                            info
                        }

                        AttachInfoWrapper(attachInfo, next)
                    } else {
                        // The page already exists, so the frame is answered from the cached paths
                        // through dispatchHide and nothing is sent.
                        val originFrame = pageSet.getPathForPosition(frameResult.segThingFrameTime)
                        val featureResult = pageCache.getPathAtPosition(frameResult.segThingFrameTime)

                        mCallbackManager.dispatchHide(frameResult.segLabels, recoMap,
                                SaveResult(next.segThingResource, frameResult.segThingFrameTime, null, frameResult.featureEnum,
                                        frameResult.category, originFrame, featureResult, false, null, null,
                                        frameResult.segFindType, frameResult.segLabels))

                        null
                    }
                }
            } else {
                null
            }
        } else {
            null
        }

        if (wrapper == null) {
            // When nothing is sent, the frame's locker is counted down here. Otherwise it is
            // stored under the feature for the save path.
            next.sequenceLocker.currentLocker.countDown()
        } else {
            mRequestManager.features[feature] = next.sequenceLocker

            /** 发送 */
            mInflight.add(feature)
            /** 封装成列表进行传输，没有并发执行 */
            cache.saveFeatures(listOf(wrapper))

            mInflight.remove(feature)
        }

        /**
         * 已经结束发送，开始尝试触发锁
         */
        for (waiter in mWaiters) {
            // A frame is removed from the first waiter that contains it, and from no other.
            if (waiter.segs.contains(next)) {
                waiter.segs.remove(next)
                break
            }
        }

        // Finished waiters are collected first and removed after the loop, so the list is not
        // changed while forEach walks it.
        val removeWaiters = arrayListOf<SegPosterWaiter>()

        mWaiters.forEach {
            if (it.segs.isEmpty()) {
                removeWaiters.add(it)
                it.latch.countDown()
            }
        }

        mWaiters.removeAll(removeWaiters)

        // Keeps draining this feature's queues; the chain ends when polling returns no frame.
        send(feature)
    }

    /**
     * Skips features already in flight, since their running send loop will pick up new frames
     * itself.
     */
    private fun attemptRelaunchSend() {
        for (feature in delegateMap.keys) {
            if (!mInflight.contains(feature)) {
                launch { send(feature) }
            }
        }
    }
}
