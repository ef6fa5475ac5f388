/*
 * Forwards to the transition-tag functions of app.video.util, imported under aliases so they don't
 * clash with the names declared here; Java sees them as static methods of TransitionTags. The two
 * tag checks take the presenter as a plain argument, while the clip builder and the range player
 * keep it as receiver.
 */
@file:JvmName("TransitionTags")

package com.eltator.vanilla.activity.video.menu.layer.util

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.Transition
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.TransitionClip
import app.video.util.createTransitionClip as createClip
import app.video.util.hasTransitionTag as hasTag
import app.video.util.matchesTransitionTag as matchesTag
import app.video.util.playTransitionRange as playRange

/**
 * The transition-tag helpers of app.video.util in the form the clip-transition tasks call them.
 */
fun hasTransitionTag(presenter: VideoEditPresenter, preVideoId: String, tag: String): Boolean =
    presenter.hasTag(preVideoId, tag)

fun matchesTransitionTag(presenter: VideoEditPresenter, recordPreVideo: Master, tag: String): Boolean =
    presenter.matchesTag(recordPreVideo, tag)

/**
 * Internal, so it can be called only inside this module.
 */
internal fun VideoEditPresenter.createTransitionClip(
    preVideo: Master, nextVideo: Master, filePath: String, duration: Long, clipId: String
): TransitionClip = createClip(preVideo, nextVideo, filePath, duration, clipId)

fun VideoEditPresenter.playTransitionRange(shouldPlay: Boolean, shouldAssignEdges: Boolean, transition: Transition) =
    playRange(shouldPlay, shouldAssignEdges, transition)
