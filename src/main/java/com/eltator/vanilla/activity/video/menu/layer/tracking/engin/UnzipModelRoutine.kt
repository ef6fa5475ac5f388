/*
 * Builds the on-disk model files for each model the 3D engine requires, on the IO dispatcher. If
 * any build fails, the stored records of active models for every required id are deleted, not only
 * the failing one's. The original exception is then rethrown to the caller.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.engin

import app.model.pool.ModelPathAllocator
import app.model.store.ModelDaoImpl
import app.recognize.spi.ModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import versa.recognize.pool.builder.EPModelFileBuilder

suspend fun TrackingAttachEngine.unzipModel() {
  withContext(Dispatchers.IO) {
    val configRequiredID = tracking3DEngine.configRequiredID
    try {
      configRequiredID.forEach { modelId ->
        ModelPathAllocator.allocateDirectory(modelId, true, null)?.run {
          EPModelFileBuilder.builder(first, second)
        }
      }
    } catch (e: Exception) {
      // Remove the stored model records of every required feature
      configRequiredID.forEach { modelId ->
        val featureId = "$modelId"
        val dao = ModelProvider.holder.get().model().getDao() as ModelDaoImpl
        dao.getActiveModelsByFeatureId(featureId).forEach { model ->
          dao.deleteModelRecord(model.featureId, model.featureCode, model.modelVersion)
        }
      }
      throw e
    }
  }
}
