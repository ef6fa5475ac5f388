/*
 * Keeps the mask panel's feature entries in step with model loading and gets the track model ready
 * for use. After init registers modelLoadListener, load callbacks are routed by model ordinal:
 * ordinals 0 and 2 set the human and head entries to full or dimmed alpha, while 1, 3 and 4 each
 * set a flag, and the custom entry lights up only once all three flags are set. checkTrackModel
 * looks up the TRACK record on an IO thread and reports whether it was found to TrackerHub. A
 * missing record starts a download through trackModelFileChecker. A found record prepares the
 * presenter, starts the segmentation workers and creates the shared preprocess executor once.
 */
package com.eltator.vanilla.recognize.modelload

import androidx.annotation.MainThread
import app.model.store.ModelManager
import app.log.AppLog
import recognize.select.engine.VersaAiSelectSegExecutor
import recognize.preprocess.PreProcessExecutor
import recognize.preprocess.PreProcessHolder
import recognize.engine.load.FeatureModelLoadManager
import recognize.engine.load.ModelStateListener
import app.model.pool.ModelFileManager
import recognize.engine.version.ModelVersionResolver
import app.track.impl.TrackerHub
import app.video.mask.menu.FeatureListener
import app.video.mask.menu.MaskPanelView
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.modelload.FeatureModelEnum
import com.eltator.vanilla.activity.video.menu.layer.caption.invokeWithOptionalIndex
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import com.eltator.vanilla.activity.video.menu.layer.mask.TrackModelFileChecker
import com.eltator.vanilla.backup.VersaDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import versa.recognize.build.VersaSDKHelper

/**
 * @Description:  一个帮助检测模型加载的会掉
 */
class MaskModelCheckManger(
    val mFeatureCompleteListener: FeatureListener,
    val mAiSelectExecutor: VersaAiSelectSegExecutor,
    val mMaskPresenter: MaskPresenter,
    val view: MaskPanelView,
    val coroutineScope: CoroutineScope
) : CoroutineScope by coroutineScope{
    /**
     * The success callback sets these three flags for ordinals 3, 1 and 4. Nothing in this class
     * clears them, and tryLightUpTrackTab needs all three to be true.
     */
    var secondaryModelLoaded = false
    var primaryModelLoaded = false
    var tertiaryModelLoaded = false
    /**
     * Makes clearMaterials run at most once per instance, even when ordinals 1, 3 and 4 are each
     * reported as not supported.
     */
    var loadingDismissed = false


    // branches go by the ordinal of FeatureModelEnum
    val modelLoadListener = object : ModelStateListener {
        @MainThread
        override fun onModelLoadSucceed(model: FeatureModelEnum, isFirstLoading: Boolean) {
            // The arrival order of callbacks does not matter. For example, successes for 1 then 3
            // leave the tertiary flag false, so nothing lights up, and the later success for 4
            // completes the set and lights the custom entry.
            when(model.ordinal){
                0 -> {
                    updateHumanFeature(true)
                }
                2 -> {
                    updateHeadFeature(true)
                }
                1 -> {
                    primaryModelLoaded = true
                    tryLightUpTrackTab()
                }

                3 -> {
                    secondaryModelLoaded = true
                    tryLightUpTrackTab()
                }

                4 -> {
                    tertiaryModelLoaded = true
                    tryLightUpTrackTab()
                }
            }
        }

        override fun onModelReleased(model: FeatureModelEnum) {
        }

        override fun onModelLoadFailed(model: FeatureModelEnum, feature: String?) {
            // A failure for ordinal 1, 3 or 4 leaves its flag false, so the custom entry stays
            // unlit; only the human and head entries are dimmed.
            when(model.ordinal){
                0 -> {
                    updateHumanFeature(false)
                }
                2 -> {
                    updateHeadFeature(false)
                }
                else -> Unit
            }
        }

        @MainThread
        override fun onModelLoading(model: FeatureModelEnum, isSupported: Boolean) {
        }

        @MainThread
        override fun onModelNotSupported(model: FeatureModelEnum) {
            // Unlike a failure, an unsupported ordinal 1, 3 or 4 clears the panel's loading
            // materials, but only the first time.
            when(model.ordinal){
                2 -> {
                    updateHeadFeature(false)
                }

                0 -> {
                    updateHumanFeature(false)
                }

                1, 3, 4 -> {
                    dismissLoadingOnce()
                }

                else -> {}
            }

        }
    }

    /**
     * Alpha 1 marks the head entry as usable and 0.2 as dimmed; nothing changes when the view is
     * no longer alive.
     */
    private fun updateHeadFeature(supported: Boolean){
        if (supported) {
            if(view.isAlive()){
                view.setFeatures(listOf(FeatureEnum.HEAD), 1f, false)
            }
        } else {
            if(view.isAlive()){
                view.setFeatures(listOf(FeatureEnum.HEAD), 0.2f, false)
            }
        }
    }

    /**
     * Same scheme as the head entry: alpha 1 when supported, 0.2 otherwise, and skipped for a dead
     * view.
     */
    private fun updateHumanFeature(supported: Boolean){
        if (supported) {
            if(view.isAlive()){
                view.setFeatures(listOf(FeatureEnum.HUMAN), 1f, false)
            }
        } else {
            if(view.isAlive()){
                view.setFeatures(listOf(FeatureEnum.HUMAN), 0.2f, false)
            }
        }
    }

    /**
     * The flag is set even when the view is dead, so a later call will not clear materials either.
     */
    private fun dismissLoadingOnce(){
        if(!loadingDismissed){
            if(view.isAlive()){
                view.clearMaterials()
            }
            loadingDismissed = true
        }
    }

    /**
     * When the view is dead this returns before notifying mFeatureCompleteListener, so the CUSTOM
     * change is reported only with a live view.
     */
    private fun tryLightUpTrackTab() {
        if (tertiaryModelLoaded && secondaryModelLoaded && primaryModelLoaded) {
            if(!view.isAlive()){
                return
            }
            AppLog.error("MaskLayerPresenter", "tryLightUpTrackTab")
            view.setFeatures(listOf(FeatureEnum.CUSTOM), 1f, false)
            view.setMaskVisible(true)
            mFeatureCompleteListener.onFeatureChanged(FeatureEnum.CUSTOM)
        }
    }

    /**
     * Built at construction from the panel view and this scope; tryToDownloadTrackModel and
     * checkTrackModel both use it.
     */
    private val trackModelFileChecker = TrackModelFileChecker(view, this)


    /**
     * Returns at once when HEAD is unsupported or has no valid record. Otherwise it blocks an IO
     * thread on aiSelectFuture, so the caller suspends until that work ends. A null future raises
     * IllegalArgumentException, and an exception from get is printed and swallowed.
     */
    private suspend fun checkHeadModelFile() {
        if(!FeatureModelLoadManager.getInstance().isSupported(FeatureModelEnum.HEAD)){
            return
        }
        val headDescriptor =
            ModelManager.ModelManagerHolder.instance.findValidModel("HEAD",ModelVersionResolver.getFeatureVersion(
                "HEAD"), VersaDatabase.getInstance())
        if(headDescriptor != null){
            withContext(Dispatchers.IO){
                val future = requireNotNull(ModelFileManager.getInstance().aiSelectFuture) { "no init" }
                try {
                    future.get()
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
        }
    }
    /**
     * Mirrors checkHeadModelFile for the EDITING_HUM_HIGH record, waiting on humanFuture instead.
     */
    private suspend fun checkHumanModelFile() {
        if(!FeatureModelLoadManager.getInstance().isSupported(FeatureModelEnum.HUMAN)){
            return
        }
        val humDescriptor =
            ModelManager.ModelManagerHolder.instance.findValidModel("EDITING_HUM_HIGH",ModelVersionResolver.getFeatureVersion(
                "EDITING_HUM_HIGH"), VersaDatabase.getInstance())
        if(humDescriptor != null){
            withContext(Dispatchers.IO) {
                val future = requireNotNull(ModelFileManager.getInstance().humanFuture) { "no init" }
                try {
                    future.get()
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
        }
    }
    /**
     * Returns false without sending a tracking event when TRACK is unsupported; the lookup itself
     * runs on Dispatchers.IO.
     */
    suspend fun checkTrackModel() : Boolean{
        if(!FeatureModelLoadManager.getInstance().isSupported(FeatureModelEnum.TRACK)){
            return false
        }
        val isTrackModelExists = withContext(Dispatchers.IO) {
            val descriptor = ModelManager.ModelManagerHolder.instance.findValidModel("TRACK",ModelVersionResolver.getFeatureVersion(
                "TRACK"), VersaDatabase.getInstance())
            return@withContext descriptor != null
        }
        TrackerHub.instance.trackValues("check_track_model", hashMapOf<String,Any>().apply {
            this["isAvailable"] = isTrackModelExists
        })
        // A missing record starts the download and returns false at once, without waiting for it
        // to finish.
        return if(!isTrackModelExists){
            //没有文件启动下载
            tryToDownloadTrackModel()
            false
        }else{
            withContext(Dispatchers.IO) {
                // If findValidModel found a record but the checker returns none, this throws
                // IllegalArgumentException out of checkTrackModel.
                val localModelInfo = trackModelFileChecker.findTrackModel(VersaDatabase.getInstance())
                    ?: throw IllegalArgumentException("The model file is not ready, please check")
                //完成模型预处理 和预启动
                withContext(Dispatchers.IO){
                    mMaskPresenter.prepareTrackModel(localModelInfo)
                    mAiSelectExecutor.startWorkers()
                    // The shared executor is created only while PreProcessHolder has none, so
                    // later calls reuse it. The code first waits on preFuture; if that fails, the
                    // error is printed and the executor is still prestarted and published.
                    if(PreProcessHolder.instance == null){
                        val preProcessExecutor = PreProcessExecutor(1)
                        val preFuture = requireNotNull(ModelFileManager.getInstance().preFuture) { "no init" }
                        try {
                            preFuture.get()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        preProcessExecutor.prestartAllCoreThreads()
                        PreProcessHolder.instance = preProcessExecutor
                    }
                }
            }
            true
        }
    }


    /** Registers the load listener and waits for the human and head model files (init). */
    suspend fun checkModels() = init()

    /** Whether the track model is there and prepared; a missing one starts its download. */
    suspend fun awaitModelReady(): Boolean = checkTrackModel()

    /** The user asks again after a failed track model download. */
    fun retry() = tryToDownloadTrackModel()

    /**
     * The listener is added before the file checks so that callbacks fired during the waits reach
     * it. The human check fully completes before the head check starts.
     */
    suspend fun init(){


        FeatureModelLoadManager.getInstance().stateListeners.add(modelLoadListener)
        checkHumanModelFile()
        checkHeadModelFile()

    }

     /**
      * Dims the custom entry to 0.2 before the download begins. tryLightUpTrackTab raises it back
      * to 1 once the three track-related models load.
      */
     fun tryToDownloadTrackModel() {
        if(view.isAlive()){
            view.setFeatures(listOf(FeatureEnum.CUSTOM), 0.2f, false)
            view.invokeWithOptionalIndex(0)
        }
        // The checker asks the server for the TRACK model, downloads it with progress shown on the
        // panel, and hands over the stored record once the download has started.
        trackModelFileChecker.loadTrack { localModelInfo ->
            if(VersaSDKHelper.supportOpenCl()) {
                // Runs the same preparation as checkTrackModel, but only on devices where
                // VersaSDKHelper reports OpenCL support; otherwise the record is handed over and
                // nothing is prepared.
                withContext(Dispatchers.IO){
                    mMaskPresenter.prepareTrackModel(localModelInfo)
                    mAiSelectExecutor.startWorkers()
                    if(PreProcessHolder.instance == null){
                        val preProcessExecutor = PreProcessExecutor(1)
                        val preFuture = requireNotNull(ModelFileManager.getInstance().preFuture) { "no init" }
                        try {
                            preFuture.get()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        preProcessExecutor.prestartAllCoreThreads()
                        PreProcessHolder.instance = preProcessExecutor
                    }
                }
            }
        }

    }
}
