package com.eltator.vanilla.activity.video.menu.layer.tracking.attach

import android.graphics.Bitmap
import app.tracking.attach.grab.TrackingGrabberManager
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The suspending form of TrackingGrabberManager.grabFrame, whose Java body takes the
 * continuation and resumes it when the frame is decoded.
 */
suspend fun TrackingGrabberManager.grabFrame(path: String, timestamp: Long, useTimestamp: Boolean): Bitmap =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        grabFrame(path, timestamp, useTimestamp, continuation)
    }
