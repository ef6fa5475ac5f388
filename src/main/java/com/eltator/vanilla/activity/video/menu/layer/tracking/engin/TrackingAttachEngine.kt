/*
 * Owns a Versa 3D tracking engine together with the thread and scope that drive it. Frame work,
 * such as attach preprocessing and the first-frame routine, is moved onto one dedicated thread, so
 * those engine calls run one at a time in submission order. The class's own coroutine scope is the
 * main scope, for UI-side launches. The download, unzip and SDK preparation routines reach the
 * same engine through this class, on the IO dispatcher instead.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.engin

import android.graphics.Bitmap
import android.graphics.PointF
import camera.projection.CameraProjection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import versa.recognize.pool.tracking3d.CameraConfig
import versa.recognize.pool.tracking3d.Pose3D
import versa.recognize.pool.tracking3d.Tracking3DFirstFrameResult
import versa.recognize.pool.tracking3d.VersaTracking3DEngine
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import tracking.thread.TrackingRegistry

class TrackingAttachEngine : CoroutineScope {

  private val scope = MainScope()
  internal val tracking3DEngine = VersaTracking3DEngine()
  private val defaults = TrackingRegistry.INSTANCE
  // All engine work runs on one dedicated thread
  internal val dispatcher =
    Executors.newSingleThreadExecutor { Thread(it, "tracking-thread") }.asCoroutineDispatcher()
  var modelPath: String? = null

  /**
   * Coroutines launched on this object run in the main scope's context.
   */
  override val coroutineContext: CoroutineContext
    get() = scope.coroutineContext

  suspend fun attachPreProcess(config: CameraProjection, origin: Bitmap) {
    withContext(dispatcher) {
      tracking3DEngine.attachPreProcess(origin, CameraConfig(config.width, config.height))
    }
  }

  /**
   * Runs on the caller's thread rather than the tracking thread. It takes a first-frame result
   * such as the one that firstFrame stores in its frame.
   */
  fun attach(config: CameraProjection, frameInfo: Tracking3DFirstFrameResult, finalAnchor: PointF): Pose3D {
    return tracking3DEngine.attach(frameInfo, CameraConfig(config.width, config.height), finalAnchor.x, finalAnchor.y)
  }
}
