/*
 * Sets the fragment's controls before onStart runs, so onStart already sees touch enabled and
 * previous and next navigation disabled.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

/**
 * 进入编辑预览模式时的回调：开启触摸、关闭前后按钮，然后调用 onStart。
 */
internal class EditPreviewModeStart(
    private val fragment: TrackingAttachPreviewFragment,
    private val onStart: () -> Unit
) : () -> Unit {
    override fun invoke() {
        fragment.setTouchEnabled(true)
        fragment.setPrevEnabled(false)
        fragment.setNextEnabled(false)
        onStart()
    }
}
