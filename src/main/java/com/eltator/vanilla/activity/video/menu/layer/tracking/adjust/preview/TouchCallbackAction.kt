/*
 * Invoking the action installs a TrackingAdjustGesture on the fragment's touch view, sized by the
 * tracking video's width and height, so preview gestures reach both the fragment and the given
 * adjust panel.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview

import com.eltator.library.video.bean.clip.Video
import app.tracking.adjust.gesture.TrackingAdjustGesture
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.adjust.TrackingAttachAdjustFragment

private class TouchCallbackAction(
    private val fragment: TrackingAdjustPreviewFragment,
    private val controlView: TrackingAttachAdjustFragment
) {
    operator fun invoke() {
        val video = fragment.trackingItem as Video
        fragment.trackingTouchView2.setCallback(
            TrackingAdjustGesture(
                video.width,
                video.height,
                fragment,
                controlView
            )
        )
    }
}
