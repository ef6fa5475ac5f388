/*
 * Extension functions that turn each transition-menu edit into its lambda object, built from the
 * presenter and the call's arguments, and pass it to syncManager.runSynced, so none of them
 * changes the project directly. JvmName makes Java see them as static methods of
 * TransitionInstructionKt with the presenter as first argument.
 */
@file:JvmName("TransitionInstructionKt")

package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.Transition
import com.eltator.library.video.bean.clip.TransitionClip
import com.eltator.library.video.bean.clip.Video

/**
 * The transition menu's edits, each run as one synced step of the presenter.
 */
fun VideoEditPresenter.cancelTransition(transitionOrigins: Map<Video, Transition>) {
    syncManager.runSynced(CancelTransitionLambda(this, transitionOrigins))
}

fun VideoEditPresenter.changeTransition(
    transition: Transition, serverId: String?, uuid: String?,
    uuidResPath: String?, uuidLicPath: String?, duration: Long, instant: Boolean
) {
    // All seven arguments go to the lambda unchanged and in declaration order; the nullable ids
    // and paths are not checked here.
    syncManager.runSynced(ChangeTransitionLambda(this, transition, serverId, uuid, uuidResPath, uuidLicPath, duration, instant))
}

fun VideoEditPresenter.recordApplyAllTransitions(preVideo: Video, deletedTClips: List<TransitionClip>?) {
    // The record lambdas take the video first and the presenter second, unlike the other
    // constructors here.
    syncManager.runSynced(RecordApplyAllTransitionsLambda(preVideo, this, deletedTClips))
}

fun VideoEditPresenter.recordApplyTransition(preVideo: Video, deletedTClip: TransitionClip?) {
    syncManager.runSynced(RecordApplyTransitionLambda(preVideo, this, deletedTClip))
}

fun VideoEditPresenter.rollbackTransitionClip(toTransition: Transition, toTClip: TransitionClip?) {
    // toTClip may be null and is passed on as is.
    syncManager.runSynced(RollbackTransitionClipLambda(this, toTransition, toTClip))
}

fun VideoEditPresenter.rollbackTransitionClips(toTClips: List<TransitionClip>?) {
    syncManager.runSynced(RollbackTransitionClipsLambda(this, toTClips))
}

/** Gives the transition of the video with this id a clip made from the segmented image. */
fun VideoEditPresenter.applyTransitionClip(preVideoId: String, transitionImagePath: String, designatedTClipId: String) {
    syncManager.runSynced(ApplyTransitionClipLambda(this, preVideoId, transitionImagePath, designatedTClipId))
}

/** Removes the transition of the video with this id. */
fun VideoEditPresenter.deleteTransition(preVideoId: String) {
    syncManager.runSynced(DeleteTransitionForVideoLambda(this, preVideoId))
}
