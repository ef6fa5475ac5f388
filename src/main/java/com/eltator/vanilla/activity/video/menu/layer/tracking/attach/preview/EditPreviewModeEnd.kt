/*
 * Wraps onEnd as a named function object and adds nothing.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

/** 退出编辑预览模式时的回调，只转调 onEnd。 */
internal class EditPreviewModeEnd(
    private val onEnd: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onEnd()
    }
}
