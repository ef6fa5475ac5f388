/*
 * Runs repeating background segmentation loops on a main-thread coroutine scope, one loop per
 * feature type, while the RecognizeCache entries are paused for segType. startBackgroundSeg pauses
 * the caches, creates one run tag and launches five loops. Each loop polls SegArgs, queries its
 * feature's cache for unfinished tracks and hands the results to the PosterController.
 * stopBackgroundSeg clears the tags, which ends every loop at its next check. It then restarts the
 * caches and calls cancelType on the poster. The tags list is the only signal shared between
 * starting, stopping and the loops.
 */
package com.eltator.library.recognize.seg

import app.log.AppLog
import app.recognize.poster.PosterController
import app.reco.attach.RecognizeCache
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import recognize.mask.RecognizeTrack
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import segment.thing.SegThingIntermediate
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SegBackgroundManager(
    private val mSegPoster: PosterController,
    private val mDelegateMap: Map<FeatureEnum, RecognizeCache>,
    private val segType: FindSegType //分割类型参数
) : CoroutineScope by MainScope() {
    companion object {
        /**
         * Shared by all instances, this counts loops that have started and not yet finished. Only
         * main-scope coroutines change it.
         */
        var runningCount = 0
    }

    interface SegArgs {
        fun getItems(): List<RecognizeTrack>//分割路径列表
        fun getStartTime(): Long//分割的初始时间
        fun getMaxDuration(): Long
    }

    class SegArgsImpl(
        private val items: List<RecognizeTrack>,
        private val startTime: Long,
        private val maxDuration: Long,
    ) : SegArgs {
        override fun getItems(): List<RecognizeTrack> {
            return items
        }

        override fun getStartTime(): Long {
            return startTime
        }

        override fun getMaxDuration(): Long {
            return maxDuration
        }
    }

    //分割标识列表
    private val tags = ArrayList<String>()

    /**
     * 启动后台分割
     */
    fun startBackgroundSeg(args: SegArgs) {
        // A non-empty tag list means a run is already active, so a second start is ignored until
        // stopBackgroundSeg clears the list.
        if (tags.size > 0) {
            return
        }
        for (item in mDelegateMap) {
            item.value.pause(segType)
        }
        // A random UUID followed by the current millis gives a tag unique to this run. Loops
        // holding an older, removed tag exit.
        val tag = "${UUID.randomUUID()}${System.currentTimeMillis()}"
        tags.add(tag)
        startBackgroundSegExplicit(FeatureEnum.HUMAN, args, tag)
        startBackgroundSegExplicit(FeatureEnum.HEAD, args, tag)
        startBackgroundSegExplicit(FeatureEnum.BEAUTY, args, tag)
        startBackgroundSegExplicit(FeatureEnum.CUSTOM, args, tag)
        startBackgroundSegExplicit(FeatureEnum.TRACKING3D, args, tag)
    }

    fun stopBackgroundSeg() {
        tags.clear()
        for (item in mDelegateMap) {
            item.value.start(segType)
        }
        mSegPoster.cancelType(segType)
    }

    fun startBackgroundSegExplicit(
        featureEnum: FeatureEnum,
        args: SegArgs,
        tag: String
    ) {
        launch {
            // A feature with no cache in mDelegateMap ends at once, before runningCount is
            // incremented.
            val cache = mDelegateMap[featureEnum] ?: return@launch
            val intentList = ArrayList<RecognizeTrack>()
            var lastList = ArrayList<String>()
            var startList = ArrayList<String>()
            runningCount++
            AppLog.debug(
                "SegBackgroundManager",
                StringBuilder("startSeg:").append(featureEnum).append('[').append(tag).append(
                    ']'
                ).toString()
            )
            // The tag is checked once per iteration, so a stop takes effect only after the current
            // delay or post has returned.
            while (tags.contains(tag)) {
                var segList = args.getItems()
                if (segList.isEmpty()) {
                    delay(1000)
                    continue
                }
                intentList.clear()
                // Only unfinished tracks are queried. When every track is finished, the loop idles
                // for one second.
                for (track in segList) {
                    if (!track.isRecognizeFinished(featureEnum)) {
                        intentList.add(track)
                    }
                }
                if (intentList.isEmpty()) {
                    delay(1000)
                    continue
                }
                startList.clear()
                // breakCache stays true only if every track, finished or not, passes usePolicy.
                // startList holds the paths of all tracks in segList order.
                var breakCache = true
                for (intent in segList) {
                    if (!intent.usePolicy()) {
                        breakCache = false
                    }
                    startList.add(intent.getRecognizePath())
                }
                // A change in the set or order of paths cancels the cache's segType work and
                // records the new list. For example, [a,b] followed by [a,c] cancels, while [a,b]
                // again does not.
                if (startList != lastList) {
                    cache.cancel(segType)
                    lastList.clear()
                    lastList.addAll(startList)
                }
                val queryResult = cache.queryFeatures(
                    intentList,
                    args.getStartTime(),
                    breakCache,
                    segType,
                    null,
                    args.getMaxDuration(),
                    false,
                    null
                )
                // An empty query result cancels the cache's segType work and retries after one
                // second.
                if (queryResult.isEmpty()) {
                    cache.cancel(segType)
                    delay(1000)
                    continue
                }

                // Each post carries only this loop's feature, and the loop continues only after
                // postAndAwaitResult returns.
                val resultMaps = HashMap<FeatureEnum, List<SegThingIntermediate>>()
                resultMaps[featureEnum] = queryResult

                //执行推送
                mSegPoster.postAndAwaitResult(segType, resultMaps)
            }
            AppLog.debug(
                "SegBackgroundManager",
                StringBuilder("stopSeg:").append(featureEnum).append('[').append(tag)
                    .append(']')
                    .toString()
            )
            // This is reached once the loop sees that its tag was removed.
            runningCount--
        }
    }
}
