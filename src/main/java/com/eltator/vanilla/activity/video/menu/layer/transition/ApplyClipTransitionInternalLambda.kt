/*
 * Replaces the transition between two adjacent master clips and, when the model reports a change,
 * queues a mask-segmentation request for the pair. Requests with the same key share one
 * MaskSegTask kept in overlayManager.bindings. The first request for a key creates the task,
 * builds a human-recognition track under the sync manager and launches the transition load. Later
 * requests for that key are only added to the existing task.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.transition.cache.MaskSegTask
import app.transition.cache.TransitionCallback
import app.transition.cache.TransitionRequest
import app.video.edit.action.VideoEditPresenter
import app.video.util.deleteTransition
import com.eltator.library.video.bean.Anime
import com.eltator.library.video.bean.clip.Master
import com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition.CtTaskLoadTransition
import kotlinx.coroutines.launch

class ApplyClipTransitionInternalLambda(
    private val presenter: VideoEditPresenter,
    private val preVideo: Master,
    private val nextVideo: Master,
    private val id: String,
    private val uuid: String,
    private val duration: Long,
    private val fxPath: String,
    private val licPath: String,
    private val ctCallback: TransitionCallback?
) : () -> Unit {

    override fun invoke() {
        // 删除旧的 Transition
        presenter.deleteTransition(preVideo.transition)


        val changed = presenter.seekPresenter.applyClipTransition(
            preVideo,
            nextVideo,
            id,
            uuid,
            duration,
            fxPath,
            licPath,
            Anime.toTypeInt(Anime.TYPE.IN)
        )
        // The player is refreshed whether or not the model reports a change.
        presenter.playbackController.changeTransition()

        // When nothing changed, no request is queued and ctCallback is not handed to any task.
        if (changed) {
            val manager = presenter.overlayManager
            // The request is keyed by both clip ids; the !! on attachItem.path throws when
            // nextVideo has no media path.
            val request = TransitionRequest(
                preVideo.id,
                nextVideo.id,
                nextVideo.start,
                nextVideo.attachItem.path!!
            )
            // There is one task per request key. An existing task only queues the request, while a
            // new task is registered in manager.bindings before its load is launched.
            val task = manager.bindings[request.key]
            if (task == null) {
                // 没有对应的任务时, 新建任务并加载转场
                if (manager.hasNoBindings()) {
                    manager.callbacks.forEach { it.register() }
                }
                val newTask = MaskSegTask(manager.instruction, manager, request.key)
                newTask.addRequest(request, ctCallback)
                // The task is stored before it is launched, so a later request with the same key
                // finds it and is queued instead of creating a second task.
                manager.bindings[request.key] = newTask
                val humanItem = newTask.instruction.syncManager.runSynced(
                    CreateHumanRecognizeItemLambda(newTask.instruction, request.preVideoId)
                )!!
                newTask.launch { CtTaskLoadTransition(newTask, humanItem).load() }
            } else {
                task.addRequest(request, ctCallback)
            }
        }
    }
}
