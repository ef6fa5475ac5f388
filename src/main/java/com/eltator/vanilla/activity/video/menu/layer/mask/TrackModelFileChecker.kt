/*
 * Asks the model service for the "TRACK" feature, downloads that model when the server marks it
 * supported, and reports each stage to a mask panel view. loadTrack runs requestDownload on the
 * given scope and reads the response. It then either reports the feature as unsupported or reports
 * a fetch error. Otherwise it builds a ModelLoader through ModelManager and attaches a listener
 * before starting the download. Each listener callback goes to a private lambda that launches on
 * coroutineScope and touches the view only while view.isAlive() is true. When the loader signals
 * onStart, the locally stored TRACK model is looked up and, if present, passed to the caller's
 * onComplete.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import download.api.DaoProvider
import download.api.DownloadListener2
import download.api.ModelService
import app.model.store.ModelDescriptorImpl
import app.model.store.ModelLoader
import app.model.store.ModelManager
import app.model.store.ModelInfoKt.findClientModelInfo
import app.core.net.ServiceFactory
import recognize.engine.version.ModelVersionResolver
import app.track.impl.TrackerHub
import app.video.mask.menu.MaskPanelView
import app.video.util.buildModelRequest
import com.google.gson.Gson
import com.eltator.files.model.request.ClientModelInfo
import com.eltator.files.model.response.ModelResponse
import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.vanilla.activity.video.menu.layer.caption.invokeWithOptionalIndex
import com.eltator.vanilla.backup.VersaDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.ceil

/**
 * Keeps no mutable state of its own, and every view update is posted through coroutineScope.
 */
class TrackModelFileChecker(
    private val view: MaskPanelView,
    private val coroutineScope: CoroutineScope
) {

    /**
     * The error is tracked before the launch, so it is recorded even when the view is no longer
     * alive.
     */
    private val onModelInfoGetError: (Throwable) -> Unit = {
        TrackerHub.instance.track("track_model_download_error")
        coroutineScope.launch {
            if (view.isAlive()) view.updateProgress(1, 0)
        }
    }
    private val onModelDownloadStart: () -> Unit = {
        coroutineScope.launch {
            if (view.isAlive()) view.invokeWithOptionalIndex(0)
        }
    }
    /**
     * Rounds the percentage up, so 3 of 8 bytes gives 37.5 and then 38. A totalSize of zero gives
     * Infinity, or NaN when progress is also zero, which toInt turns into Int.MAX_VALUE or 0.
     */
    private val onModelProgress: (Int, Int) -> Unit = { progressSize, totalSize ->
        coroutineScope.launch {
            if (view.isAlive()) view.updateProgress(0, ceil(progressSize.toDouble() / totalSize * 100).toInt())
        }
    }
    private val onModelDownloadStop: () -> Unit = {
        coroutineScope.launch {
            if (view.isAlive()) {}
        }
    }
    /**
     * Success is tracked whether or not the view is alive. A null lookup result sends the panel to
     * index 1, and a found model sends updateProgress(2, 0).
     */
    private val onModelDownloadComplete: (ClientModelInfo?) -> Unit = { clientModelInfo ->
        coroutineScope.launch {
            TrackerHub.instance.track("track_model_download_succeed")

            if (clientModelInfo == null) {
                if (view.isAlive()) {
                    view.invokeWithOptionalIndex(1)
                }
            } else {
                if (view.isAlive()) view.updateProgress(2, 0)
            }
        }
    }
    /**
     * Unlike onModelInfoGetError, the error is tracked only while the view is alive.
     */
    private val onModelDownloadError: (Throwable) -> Unit = {
        coroutineScope.launch {
            if (view.isAlive()) {
                TrackerHub.instance.track("track_model_download_error")
                view.invokeWithOptionalIndex(1)
            }
        }
    }
    private val onModelUnSupport: () -> Unit = {
        coroutineScope.launch {
            if (view.isAlive()) {
                TrackerHub.instance.track("track_model_not_support")
                view.invokeWithOptionalIndex(3)
            }
        }
    }

    /**
     * Builds a request holding a single ClientModelInfo with featureId "TRACK" and serializes it
     * with Gson. blockingFirst holds the IO thread until the first emission and rethrows a stream
     * error, which runCatching in loadTrack catches.
     */
    private suspend fun requestDownload(): BaseObjModel<List<ModelResponse>> {
        return withContext(Dispatchers.IO) {
            val featureIds: MutableList<ClientModelInfo> = ArrayList()
            val trackClientModelInfo = ClientModelInfo()
            trackClientModelInfo.featureId = "TRACK"
            featureIds.add(trackClientModelInfo)
            val apiFactory: ModelService = ServiceFactory.ApiFactory.getService(ModelService::class.java)
            apiFactory.fetchModels(Gson().toJson(buildModelRequest(featureIds)))
                .blockingFirst()
        }
    }

    /**
     * Matches on the feature id and the version ModelVersionResolver gives now, and returns null
     * when no stored entry matches.
     */
    fun findTrackModel(filesDaoProvider: DaoProvider): ClientModelInfo? {
        return findClientModelInfo("TRACK",ModelVersionResolver.getFeatureVersion("TRACK"),filesDaoProvider)
    }

    /**
     * onComplete runs in its own coroutine and only ever receives a non-null model.
     */
    fun loadTrack(onComplete: suspend (clientModelInfo: ClientModelInfo) -> Unit) {
        coroutineScope.launch {
            runCatching { requestDownload() }
                .fold(
                    onSuccess = {baseObjModel ->
                        val result = baseObjModel.result
                        if (result.isNullOrEmpty()) {
                            // A null or empty result list is treated the same as a server-declared
                            // unsupported feature.
                            onModelUnSupport()
                        } else {
                            // Entries for other features are ignored. Each "TRACK" entry repeats
                            // the loader setup below.
                            result.forEach { response ->
                                if (response?.featureId == "TRACK") {
                                    if (response.isFeatureSupport) {
                                        // The descriptor's version comes from
                                        // ModelVersionResolver, not from the response, so it
                                        // matches what findTrackModel later searches for.
                                        val fileLatestGetTask = ModelManager.ModelManagerHolder.instance.getOrCreateLoader(
                                            ModelDescriptorImpl(
                                                response.featureId,
                                                response.url,
                                                response.md5,
                                                response.featureCode,
                                                response.featureLevel,
                                                response.frameworkType, ModelVersionResolver.getFeatureVersion(response.featureId)
                                            ), VersaDatabase.getInstance()
                                        )
                                        // Initialize runs before the listener is attached and
                                        // before startDownload.
                                        fileLatestGetTask.initialize()
                                        fileLatestGetTask.listeners.add(object : DownloadListener2 {
                                            // Detaching first means this branch reports completion
                                            // at most once for this listener.
                                            override fun onStart(fileLatestGetTask: ModelLoader) {
                                                fileLatestGetTask.listeners.remove(this)
                                                val info = findTrackModel(VersaDatabase.getInstance())
                                                onModelDownloadComplete(info)
                                                if (info != null) {
                                                    coroutineScope.launch {
                                                        onComplete(info)
                                                    }
                                                }
                                            }

                                            // A pause callback drives the view's download-start
                                            // state.
                                            override fun onPause(fileLatestGetTask: ModelLoader) {
                                                onModelDownloadStart()
                                            }

                                            override fun onProgress(fileLatestGetTask: ModelLoader, progressSize: Int, totalSize: Int) {
                                                onModelProgress(progressSize, totalSize)
                                            }

                                            // Detaching here means no later loader callbacks reach
                                            // this view.
                                            override fun onSuccess(fileLatestGetTask: ModelLoader) {
                                                fileLatestGetTask.listeners.remove(this)
                                                onModelDownloadStop()
                                            }

                                            // Detaches the listener and routes the failure to the
                                            // view.
                                            override fun onError(fileLatestGetTask: ModelLoader, throwable: Throwable) {
                                                fileLatestGetTask.listeners.remove(this)
                                                onModelDownloadError(throwable)
                                            }

                                        })
                                        // Started only after the listener is attached, so early
                                        // callbacks are not missed.
                                        fileLatestGetTask.startDownload()
                                    } else {
                                        onModelUnSupport()
                                    }
                                }
                            }
                        }
                    },onFailure = {
                        withContext(Dispatchers.Main) {
                            // Runs on the Main dispatcher, though the handler itself also launches
                            // on coroutineScope for the view update.
                            onModelInfoGetError(it)
                        }
                    }
                )
        }
    }

}
