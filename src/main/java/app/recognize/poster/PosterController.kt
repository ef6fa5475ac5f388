package app.recognize.poster

import app.reco.attach.callback.SegCallbackRegistry
import app.recognize.save.spi.SaveBackend
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import kotlinx.coroutines.CoroutineScope
import segment.thing.SegThingIntermediate

/**
 * Queues the frames each feature has to segment and sends them, one feature at a time, to that
 * feature's cache. Posts while aborted only go out for the abort types.
 */
interface PosterController {

    /** Ends the abort mode that cancelStart began and restarts every feature's send loop. */
    fun cancelEnd()

    /** Cancels all queued requests and keeps only the given types sending until cancelEnd. */
    fun cancelStart(abortCancelTypes: List<FindSegType>)

    fun cancelType(type: FindSegType)

    /** cancelStart, then block, then cancelEnd. */
    suspend fun cancel(abortTypes: List<FindSegType>, block: suspend CoroutineScope.() -> Unit)

    fun setPlaying(isPlaying: Boolean)

    /** Posts and returns once every posted frame has a result. */
    suspend fun postAndAwaitResult(type: FindSegType, findFrames: Map<FeatureEnum, List<SegThingIntermediate>>)

    /** Posts and returns once every posted frame has been sent. */
    suspend fun postAndAwaitSend(type: FindSegType, findFrames: Map<FeatureEnum, List<SegThingIntermediate>>)

    fun setForce(force: Boolean)

    /** The (feature, category) of every frame still queued to be segmented. */
    fun pendingTasks(): List<Pair<FeatureEnum, String>>

    fun bind(mapManager: SaveBackend, callbackManager: SegCallbackRegistry)

    fun post(type: FindSegType, findFrames: Map<FeatureEnum, List<SegThingIntermediate>>)
}
