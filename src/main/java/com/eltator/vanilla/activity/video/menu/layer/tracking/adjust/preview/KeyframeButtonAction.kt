/*
 * Invoking the action hands the preview fragment's tracking sticker presenter to the key frame
 * button's checkKeyFrameState.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview

import com.eltator.vanilla.activity.video.menu.layer.toolview.KeyFrameToolView

private class KeyframeButtonAction(
    private val keyFrameBtn: KeyFrameToolView,
    private val fragment: TrackingAdjustPreviewFragment
) {
    operator fun invoke() {
        keyFrameBtn.checkKeyFrameState(fragment.trackingPresenter)
    }
}
