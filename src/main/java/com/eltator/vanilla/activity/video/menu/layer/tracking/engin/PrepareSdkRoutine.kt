/*
 * Readies the 3D tracking SDK on the IO dispatcher. On devices with OpenCL support, it registers
 * an engine for each required model whose directory allocation returns a pair, submits the pool
 * and waits up to one minute for the feature. Any failure surfaces as a RuntimeException.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.engin

import app.model.pool.ModelPathAllocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import versa.recognize.build.VersaSDKHelper
import versa.recognize.pool.VersaEnginePool
import java.util.concurrent.TimeUnit

suspend fun TrackingAttachEngine.prepareSdk() {
  withContext(Dispatchers.IO) {
    if (VersaSDKHelper.supportOpenCl()) {
      val enginePool = VersaEnginePool.getInstance()
      tracking3DEngine.configRequiredID.forEach { modelId ->
        ModelPathAllocator.allocateDirectory(modelId, true, null)?.run {
          enginePool.addEngine(first, second, false, true)
        }
      }
      enginePool.submit()
      // The wait's return value is not used, and only isAvailable decides whether to throw.
      tracking3DEngine.waitFeatureAvailable(1, TimeUnit.MINUTES).run {
        if (!tracking3DEngine.isAvailable) {
          throw RuntimeException("unknow error. Feature not supported")
        }
      }
    } else {
      throw RuntimeException("not support")
    }
  }
}
