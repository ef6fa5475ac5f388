package com.eltator.library.recognize.seg.project.tracking3d

import camera.projection.CameraProjection
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.recognizer.impl.FeatureRecognizerSegManager
import com.eltator.library.recognize.seg.project.tracking3d.file.RecognizerTrackingFileManager
import com.eltator.library.video.bean.clip.Video
import recognize.model.UniqueManagers
import recognize.stats.RecoStatsImpl
import recognize.track.find.FindManager

/**
 * The TRACKING3D feature cache: frames are found by the tracking find manager and segmented by
 * Tracking3DRecognizerManger, whose camera configs and rigid data live in mFileManager.
 */
class VersaTracking3DManager : FeatureRecognizerSegManager(FeatureEnum.TRACKING3D, FindManager()) {

    lateinit var mFileManager: RecognizerTrackingFileManager

    override fun setResult(managers: UniqueManagers) {
        monitor = RecoStatsImpl()
        callbackManager = managers.callbackManager
        fileManager = managers.fileManager
        mFileManager = RecognizerTrackingFileManager(managers.mapManager)
        val manager = Tracking3DRecognizerManger(managers.grabber, mFileManager)
        managers.modelControlManager.registerModelControl(FeatureEnum.TRACKING3D, manager)
        recognizerManager = manager
        // Builds the processors; until then the manager cannot run.
        manager.reset()
    }

    /**
     * The camera config used while no estimated one is stored: 640 on the longer side of the
     * video, keeping its aspect ratio (1920x1080 gives 640x360).
     */
    fun createCameraConfig(video: Video): CameraProjection {
        val width = video.width
        val height = video.height
        val config = CameraProjection()
        if (width > height) {
            config.height = (height * 640.0f / width).toInt()
            config.width = 640
        } else {
            config.height = 640
            config.width = (width * 640.0f / height).toInt()
        }
        return config
    }

    /** The stored camera config of the video, or the default one when none is stored yet. */
    fun getPerspectiveConfig(video: Video): CameraProjection {
        return mFileManager.getPreResult(video.attachItem.path!!) ?: createCameraConfig(video)
    }
}
