/*
 * Tracks one mask segmentation job and the transition requests waiting on its result. Callers
 * register requests with addRequest, and each call gets its own binding. segmentAndSave then runs
 * the mask stage on the main dispatcher and the frame save on IO, and stores the output path in
 * resultText. finish hands that path to every binding, or reports failure to each one, and then
 * releases the task from the shared manager. finish needs segmentAndSave to have completed first,
 * because a null resultText counts as failure.
 */
package app.transition.cache

import app.video.edit.action.VideoEditPresenter
import com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition.CtFrameSaveStageSaveFrame
import com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition.lockMaskFrame
import java.io.File
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import recognize.mask.RecognizeTrack

class MaskSegTask(val instruction: VideoEditPresenter, val taskManager: TransitionTagManager, val key: VideoKey) :
    CoroutineScope {
    /**
     * Delegates to scope, so the task.cancel() at the end of segmentAndSave cancels every
     * coroutine launched on this task.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val scope = MainScope()
    val sharedState = taskManager.pathCache
    private val requestMap = hashMapOf<TransitionRequest, ArrayList<TransitionTagBinding>>()
    private val maskStage: MaskRecoWaiter = MaskRecoWaiter(instruction.maskPresenter, this)
    private val saveStage: LruCacheLoader = LruCacheLoader(key, sharedState, this)
    var resultText: String? = null

    fun finish(task: MaskSegTask) {
        val result = task.resultText ?: ""
        // A null, blank or non-existent path is a failure, so an unfinished or failed job notifies
        // every binding with notifyFailed.
        if (result.isBlank() || !File(result).exists()) {
            task.forEachRequest {
                it.notifyFailed()
            }
        } else {
            task.forEachRequest {
                it.handleResult(result)
            }
        }
        // The key is removed before the check, so hasNoBindings sees this task as gone and the
        // last finishing task unregisters the callbacks.
        task.taskManager.bindings.remove(task.key)
        if (task.taskManager.hasNoBindings()) {
            task.taskManager.callbacks.forEach { it.unregister() }
        }
    }

    suspend fun segmentAndSave(task: MaskSegTask, track: RecognizeTrack) {
        val flow: Pair<String, String>? = withContext(Dispatchers.Main) { task.maskStage.lockMaskFrame(task, track) }
        // A null result from the mask stage skips the save, leaves resultText null, and leads
        // finish to report failure.
        task.resultText = flow?.run {
            withContext(Dispatchers.IO) { CtFrameSaveStageSaveFrame(task, first, second, task.saveStage).saveFrame() }
        }
        task.cancel()
    }

    fun addRequest(request: TransitionRequest, callback: TransitionCallback?): TransitionTagBinding {
        val binding = TransitionTagBinding(instruction, request, UUID.randomUUID().toString(), callback)
        // Equal requests share one list, so adding the same request twice stores two bindings
        // under one key, and both get notified.
        val bindings = requestMap[request] ?: arrayListOf()
        bindings.add(binding)
        if (!requestMap.containsKey(request)) {
            requestMap[request] = bindings
        }
        return binding
    }

    fun forEachRequest(action: (TransitionTagBinding) -> Unit) {
        // HashMap order is unspecified, so bindings of different requests are not visited in
        // insertion order.
        requestMap.values.forEach {
            it.forEach { binding ->
                action.invoke(binding)
            }
        }
    }
}
