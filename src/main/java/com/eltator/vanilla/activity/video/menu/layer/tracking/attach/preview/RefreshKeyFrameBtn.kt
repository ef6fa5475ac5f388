/*
 * Asks the key frame tool view to re-check its state against the presenter's tracking adjust
 * presenter, which is read fresh on every call.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

import com.eltator.vanilla.activity.video.menu.layer.toolview.KeyFrameToolView

/** 刷新关键帧按钮的状态。 */
internal class RefreshKeyFrameBtn(
    private val view: KeyFrameToolView,
    private val fragment: TrackingAttachPreviewFragment
) : () -> Unit {
    override fun invoke() {
        view.checkKeyFrameState(fragment.presenter.trackingAdjustPresenter)
    }
}
