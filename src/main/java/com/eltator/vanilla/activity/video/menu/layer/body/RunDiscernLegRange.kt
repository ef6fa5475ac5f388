/*
 * Grabs one frame of the target clip on a separate auxiliary streaming context. A one-track
 * timeline is built from the clip's file, sized to fit a 1080 by 1080 box. The frame at the
 * current playback position is requested asynchronously. The result goes to ThumbnailGrabCallback
 * along with the discern thread, the weakly held callback, the session and the timeline.
 */
package com.eltator.vanilla.activity.video.menu.layer.body

import android.graphics.Matrix
import android.graphics.RectF
import app.torsano.PrettifyLegPresenter
import app.torsano.ThumbnailGrabCallback
import app.video.timeline.build.TimelineBuilder
import com.meicam.sdk.NvsAudioResolution
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsVideoResolution
import java.lang.ref.WeakReference

fun runDiscernLegRange(presenter: PrettifyLegPresenter, callback: () -> Unit) {
    // Only a weak reference reaches the grab callback, so a pending grab does not keep the
    // callback alive.
    val wrapCallback = WeakReference(callback)
    val context = presenter.discernThread
    val clip = presenter.targetClip
    val instruction = presenter.instruction
    val filePath = clip.attachItem.path
    val session = NvsStreamingContext.getInstance().createAuxiliaryStreamingContext(NvsStreamingContext.STREAMING_CONTEXT_FLAG_SUPPORT_8K_EDIT)
    // Both size lookups use !!, so a null result throws here before any timeline is made.
    val captureWH = TimelineBuilder.getVideoSizeOnMain(filePath)!!
    val size = TimelineBuilder.computeSize(captureWH[0], captureWH[1], true)!!
    val srcRect = RectF(0f, 0f, size[0].toFloat(), size[1].toFloat())
    val dstRect = RectF(0f, 0f, 1080f, 1080f)
    val matrix = Matrix()
    // CENTER keeps the aspect ratio. For example, 1920 by 1080 scales by 0.5625 to 1080 by 607.5,
    // centred vertically from 236.25 to 843.75.
    matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER)
    matrix.mapRect(srcRect)
    // Only width and height of the mapped rectangle are used, so the centring offset does not
    // matter. The 1080 by 607.5 example becomes 1080 by 607 before computeSize.
    val videoSize = TimelineBuilder.computeSize(srcRect.width().toInt(), srcRect.height().toInt(), false)
    val videoRes = NvsVideoResolution().apply {
        imageWidth = videoSize!![0]
        imageHeight = videoSize[1]
        imagePAR = NvsRational(1, 1)
    }
    val fps = NvsRational(30, 1)
    val audioRes = NvsAudioResolution().apply {
        sampleRate = 44100
        channelCount = 2
    }
    val timeline = session.createTimeline(videoRes, fps, audioRes)
    val videoTrack = timeline.appendVideoTrack()
    videoTrack.appendClip(filePath)
    val callback = ThumbnailGrabCallback(context, wrapCallback, session, timeline)
    // The grabber callback is set before the async grab starts, so the result has a receiver.
    session.imageGrabberCallback = callback
    // The clip's internal time for the playback position is capped at the timeline duration, then
    // floored at 0.
    session.grabImageFromTimelineAsync(timeline, Math.max(0L, clip.convertInternalTimeStamp(instruction.playbackPosition).coerceAtMost(timeline.duration)), NvsRational(1, 1), 72)
}
