/*
 * Once per second while the scope is active, derives a recognition frame rate from the growth of
 * the TRACKING3D recognize total's first value and pushes it to maskCaptionView. Seconds without
 * the 3D tracking category skip the update and leave the baseline unchanged.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import recognize.mask.RecognizeTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 每秒更新一次 caption 中的识别帧率。
 */
suspend fun TrackingAttachPreviewFragment.updateCaptionFps(scope: CoroutineScope) {
    val first = (presenter.findTrackingItem() as RecognizeTrack).getRecognizeTotal(
        FeatureEnum.TRACKING3D
    ).first
    // The baseline starts at the current total, so frames recognized earlier are not counted in
    // the first report.
    var lastFrame = first
    while (scope.isActive) {
        delay(1000)
        if (hasTracking3DCategory()) {
            //帧率推算
            val total = (presenter.findTrackingItem() as RecognizeTrack).getRecognizeTotal(
                FeatureEnum.TRACKING3D
            )
            val intervalTime = 1
            val intervalFrame = total.first - lastFrame
            // With a one-second interval, 24 new frames give (24 / 1 + 0.5).toInt() = 24, while a
            // shrinking total gives 0.
            var fps = if (intervalFrame < 0) 0 else (intervalFrame / intervalTime + 0.5).toInt()
            maskCaptionView.updateMaskCaptionFPS(fps)
            lastFrame = total.first
        }
    }
}
