/*
 * Attaches the stored touch callback to the fragment's attachTouchView, reading the view at call
 * time; if the view is null, the call is skipped.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.touch.TrackingAttachTouchView

/**
 * 把触摸回调设置到 attachTouchView 上。
 */
internal class SetTouchCallback(
    private val fragment: TrackingAttachPreviewFragment,
    private val touchCallback: TrackingAttachTouchView.TouchCallback
) : () -> Unit {
    override fun invoke() {
        fragment.attachTouchView?.setCallback(touchCallback)
    }
}
