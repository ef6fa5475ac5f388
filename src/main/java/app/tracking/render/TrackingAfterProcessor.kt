/*
 * Finishes one tracking step after the engine has run. An aborted attachment is reported as
 * interrupted, and a carried throwable or any exception is reported as an error, each on
 * Dispatchers.Main. Otherwise it derives the frame index, starts tracking in the TrackingService,
 * counts down the sequence latch and applies the result through TrackingResultApplier. For precise
 * results it also re-tracks the following imprecise frames before reporting success. releaseTask
 * frees the same latch and attachment without tracking.
 */
package app.tracking.render

import app.memory.monitor.ActivityRefTracker
import app.reco.attach.AttachCacheManager
import app.tracking.model.TrackingEngineResult
import app.tracking.service.TrackingService
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.tracking3d.utils.SetChannel
import com.eltator.library.recognize.seg.project.tracking3d.after.reportError
import com.eltator.library.recognize.seg.project.tracking3d.after.reportInterrupted
import com.eltator.library.recognize.seg.project.tracking3d.after.reportSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import recognize.mask.map.MaskResult
import java.util.concurrent.ThreadPoolExecutor
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

class TrackingAfterProcessor(
    private val mFileManager: TrackingService,
    val inputChannel: SetChannel<TrackingEngineResult>,
    val context: ThreadPoolExecutor
) : CoroutineScope {
    /** The store the frames are tracked in; TrackingResultApplier matches the depth there. */
    val fileManager: TrackingService
        get() = mFileManager

    @Volatile
    var running: Boolean = false
    override val coroutineContext: CoroutineContext =
        CoroutineScope(context.asCoroutineDispatcher()).coroutineContext

    init {
        ActivityRefTracker.INSTANCE.track(this)
    }

    /**
     * Outcomes go to Dispatchers.Main: interrupted, success with the render tag, or error for
     * anything thrown in the body, including the null assertions on frame1UniqueTag, getRecord and
     * getEntry.
     */
    suspend fun process(engineResult: TrackingEngineResult) {
        try {
            if (engineResult.throwable != null) {
                throw Exception(engineResult.throwable)
            }

            val preResult = engineResult.preResult

            val preInfo = preResult.preInfo

            if (preInfo.attachment.aborted) {
                withContext(Dispatchers.Main) {
                    reportInterrupted(engineResult)
                }
                return
            }
            val trackType = FeatureEnum.TRACKING3D
            // Integer division maps the timestamp to a frame index, e.g. 100000 gives 3; the loop
            // below multiplies back, so 3 maps to 99999.
            val index = (preInfo.timestamp / 33333).toInt()

            var start: Int? = null
            val imprecise = engineResult.imprecise
            val frame1Tag =
                (engineResult.preResult.frame1UniqueTag!!).toInt()
            // A tag equal to the frame's own index makes the previous frame the start, clamped at
            // 0 (index 5 gives 4, index 0 gives 0); any other tag is the start as is.
            if (frame1Tag == index) {
                start = max(0, index - 1)
            } else {
                start = frame1Tag
            }

            mFileManager.startTracking(
                preInfo.path,
                preInfo.timestamp,
                trackType,
                trackType.name
                , imprecise
            )
            // Counted down after startTracking and before the callback run, so a waiter on this
            // latch resumes once this frame's tracking has started, not once it has been applied.
            preInfo.sequenceLocker.currentLocker.countDown()

            val renderTag = mFileManager.startTrackingWithCallback(
                preInfo.path,
                preInfo.timestamp,
                trackType,
                trackType.name,
                imprecise,
                TrackingResultApplier(engineResult, this, preInfo, start)
            )


            val updateFrames = hashSetOf<Int>()

            if (!imprecise) {


                // 后面已加载的非精确帧, 若刚体数据关联到前一帧, 则重新跟踪

                val recoMap = mFileManager.getRecord(preInfo.path)!!

                val locker = recoMap.getEntry(trackType, trackType.name)!!


                var nextIndex = index + 1

                // Stops at the first frame that is unloaded, precise, lacks rigid data or is tied
                // to another frame; e.g. from index 10, imprecise 11 tied to 10 and 12 tied to 11
                // are re-tracked as precise, unloaded 13 ends it, giving {11, 12}.
                while (true) {
                    var isLoaded: MaskResult?
                    try {
                        locker.readLock.lock()
                        isLoaded = locker.cache.getPage(nextIndex)
                    } finally {
                        locker.readLock.unlock()
                    }

                    if (isLoaded != null && isLoaded.imprecise) {

                        val rigidData = mFileManager.getRigidData(
                            preInfo.path,
                            nextIndex * 33333L
                        )
                        if (rigidData == null || rigidData.relatedFrame != nextIndex - 1) {
                            break
                        }
                        mFileManager.startTrackingWithCallback(
                            preInfo.path,
                            nextIndex * 33333L,
                            trackType,
                            trackType.name,
                            false,
                            NoopRenderCallback.INSTANCE
                        )
                        updateFrames.add(nextIndex)
                        nextIndex++
                    } else {
                        break
                    }
                }
            }

            engineResult.linkedUpdateFrames = updateFrames

            withContext(Dispatchers.Main) {
                reportSuccess(engineResult, renderTag)
            }

            return

        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                reportError(engineResult, e)
            }

        }
    }

    /**
     * Counts down the same latch process releases and drops the attachment from
     * AttachCacheManager, with no tracking or report.
     */
    fun releaseTask(engineResult: TrackingEngineResult) {

        engineResult.preResult.preInfo.sequenceLocker.currentLocker.countDown()
        AttachCacheManager.INSTANCE.removeAttach(engineResult.preResult.preInfo.attachment)

    }
}
