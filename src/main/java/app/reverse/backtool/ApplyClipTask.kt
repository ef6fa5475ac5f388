/*
 * Animates the selected clip through the clip animation controller with a 400 duration, also
 * passing the tracking request's attached video, which is null if the request or its input is
 * missing.
 */
package app.reverse.backtool

import app.core.VideoUtils
import app.tracking.TrackingRequest
import com.eltator.library.video.bean.clip.Clip

class ApplyClipTask(
        val menuOp: TrackingVideoMenuItem, val selectedClip: Clip, val holder: TrackingRequest?)
    : Runnable {

    override fun run() {
        val realClip: Clip = selectedClip
        menuOp.editorContext.presenterManager.clipAnimationController.animateClip(realClip, 400L,
                VideoUtils.listOfNonNull(holder?.input?.attachedVideo as Clip?))
    }
}
