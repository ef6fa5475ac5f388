/*
 * Runs the engine's first-frame analysis on the dedicated tracking thread. It packs the outputs
 * into a new frame with index 0: the raw result, a visualization bitmap and the depth image.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.engin

import android.graphics.Bitmap
import camera.projection.CameraProjection
import tracking.frame.TrackingFrame
import kotlinx.coroutines.withContext
import versa.recognize.pool.tracking3d.CameraConfig

suspend fun TrackingAttachEngine.firstFrame(
  origin: Bitmap,
  config: CameraProjection,
  colors: IntArray
): TrackingFrame {
  return withContext(dispatcher) {
    val frame = TrackingFrame(0)
    val firstFrameResult =
      tracking3DEngine.firstFrameProcess(origin, CameraConfig(config.width, config.height), colors)
    val instanceDesc = firstFrameResult.allInstanceDesc
    frame.firstFrameResult = firstFrameResult
    // The visualization is rendered at half the source size using integer division, so a 1921x1080
    // bitmap yields 960x540.
    frame.frameBitmap = firstFrameResult.allInstanceVisualization(origin.width / 2, origin.height / 2)
    val depthImage = firstFrameResult.depth
    if (frame.depthImage == null) {
      frame.depthImage = depthImage
    }
    frame
  }
}
