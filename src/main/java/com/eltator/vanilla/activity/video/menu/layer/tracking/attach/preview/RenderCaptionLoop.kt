/*
 * Repeats while the scope is active and picks one caption status for maskCaptionView, testing
 * conditions in a fixed priority order: preview mode, loading, trackable in view, missing 3D
 * tracking category, pending text change, then recognition progress. Each branch sets a status,
 * sleeps and restarts the loop, so only the first matching condition counts on each pass. Most
 * branches sleep 500 ms. The text branch blocks for up to three seconds and relies on the shared
 * textChanged flag and lastText, which are set outside this loop.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

import android.view.View
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import recognize.mask.RecognizeTrack
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 周期性刷新 caption：根据编辑预览模式、加载状态、识别进度等决定要展示的提示状态。
 *
 * @param scope 用于 isActive 检测，scope 结束时退出循环。
 */
suspend fun TrackingAttachPreviewFragment.renderCaptionLoop(scope: CoroutineScope) {
    while (scope.isActive) {
        val mMaskVideoTrackingView = maskCaptionView
        // Visibility is reset to visible on every pass, and only the loading branch hides it
        // again.
        mMaskVideoTrackingView.visibility = View.VISIBLE
        //非编辑预览模式，只显示预览提示
        if (!editPreviewMode) {
            mMaskVideoTrackingView.setMaskCaptionStatus(MaskCaptionStatus.TRACKING3D_PREVIEW_STATE)
            //刷新频率
            delay(500)
            continue
        }
        prepareCaption()
        val isTrackingItemSelected = presenter.isTrackableInView()
        val isTrackingLoadingFinished = isLoadingFinished()
        //未加载完成时隐藏 caption
        if (!isTrackingLoadingFinished) {
            mMaskVideoTrackingView.visibility = View.GONE
            mMaskVideoTrackingView.setMaskCaptionStatus(
                MaskCaptionStatus.HIDDEN
            )
            //刷新频率 500毫秒
            delay(500)
            continue
        }

        //跟踪对象在视图内
        if (isTrackingItemSelected) {
            mMaskVideoTrackingView.setMaskCaptionStatus(
                MaskCaptionStatus.TRACKING3D_SELECT_TRACKING_AREA_IN_FIRST_FRAME
            )
            delay(500)
            continue
        }

        // 没有 3D 跟踪类别
        if (!hasTracking3DCategory()) {
            if (isReady()) {
                mMaskVideoTrackingView.setMaskCaptionStatus(
                    MaskCaptionStatus.TRACKING3D_SELECT_TRACKING_AREA_IN_FIRST_FRAME
                )
                delay(500)
            } else {
                mMaskVideoTrackingView.setMaskCaptionStatus(
                    MaskCaptionStatus.TRACKING3D_SELECT_TRACKING_AREA_NOT_IN_FIRST_FRAME
                )
                delay(500)
            }
            continue
        }

        if (textChanged && lastText?.isNotBlank() == true) {
            // Clearing the flag before the countdown lets a later text change set it again and cut
            // the countdown short.
            textChanged = false
            val text = lastText!!
            // The do-while decrements before its test, so the status is shown with 3, then 2, then
            // 1, about one second each.
            var i = 3
            // 倒数 3 次，每次 1 秒，文本再次变化时提前结束
            do {
                if (textChanged) {
                    break
                }
                mMaskVideoTrackingView.setMaskCaptionStatus(
                    MaskCaptionStatus.TRACKING3D_SELECT_TARGET_AREA,
                    text,
                    i
                )
                delay(1000)
            } while (--i >= 1)
            continue
        }

        val recognizeResultPercent =
            (presenter.findTrackingItem() as RecognizeTrack).getRecognizeProgress(FeatureEnum.TRACKING3D)
        // Only exactly 1f counts as finished. Any lower value is shown as a whole percent
        // truncated toward zero, so 0.456 becomes 45.
        if (recognizeResultPercent == 1f) {
            mMaskVideoTrackingView.setMaskCaptionStatus(
                MaskCaptionStatus.TRACKING3D_TRACKING_FINISH
            )
            delay(500)
        } else {
            if (isReady()) {
                mMaskVideoTrackingView.setMaskCaptionStatus(
                    MaskCaptionStatus.TRACKING3D_AREA_TRACKING,
                    (recognizeResultPercent * 100).toInt()
                )
                delay(500)
            } else {
                mMaskVideoTrackingView.setMaskCaptionStatus(
                    MaskCaptionStatus.TRACKING3D_AREA_TRACKING_NOT_IN_FIRST_FRAME,
                    (recognizeResultPercent * 100).toInt()
                )
                delay(500)
            }
        }
    }
}
