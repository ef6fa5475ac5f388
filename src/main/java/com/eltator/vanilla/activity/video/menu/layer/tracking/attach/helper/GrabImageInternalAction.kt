/*
 * Fetches one frame for a path and timestamp from the grabber state, reading its pool for video
 * and its buffers otherwise, and stores the frame in a shared atomic reference.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.helper

import android.graphics.Bitmap
import app.tracking.attach.grab.TrackingGrabberManager
import java.util.concurrent.atomic.AtomicReference

/**
 * 抓取一帧并写入 [saveBmpRef]：
 *   - video：走 pool
 *   - image：走 buffers
 */
internal class GrabImageInternalAction(
    private val isVideo: Boolean,
    private val grabberState: TrackingGrabberManager.TrackingGrabber,
    private val path: String,
    private val timeStamp: Long,
    private val saveBmpRef: AtomicReference<Bitmap?>
) : () -> Boolean {
    override fun invoke(): Boolean {
        val bitmap = if (isVideo) {
            grabberState.pool.getFrame(path, timeStamp)
        } else {
            grabberState.buffers.getFrame(path, timeStamp)
        }
        saveBmpRef.set(bitmap)
        // The result is always true, so whether a frame was found must be judged from the
        // reference.
        return true
    }
}
