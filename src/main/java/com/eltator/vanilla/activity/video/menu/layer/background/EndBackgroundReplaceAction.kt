package com.eltator.vanilla.activity.video.menu.layer.background

import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode
import app.video.keyframe.adjust.TimelineController
import app.video.edit.action.VideoEditPresenter

internal class EndBackgroundReplaceAction(
    private val presenter: VideoEditPresenter, private val confirm: Boolean
) : () -> Unit {
    /**
     * Leaves replace mode: a confirm keeps the drawer in PIC_IN_PIC mode and a cancel resets it to
     * null; the player edges are released, effect touch is re-enabled and double taps open clips again.
     */
    override fun invoke() {
        val drawer = presenter.timelineController
        val player = presenter.playbackController

        drawer.stopAnimation()
        if (confirm) {
            drawer.setRenderMode(DrawerMode.PIC_IN_PIC)
        } else {
            drawer.setRenderMode(null)
        }
        drawer.setVisibility(true)
        drawer.setHighlighted(true)
        drawer.setSnapEnabled(true)

        player.showOnlyMasterAndMaskPic(null, false)
        player.cancelLeftEdge()
        player.cancelRightEdge()
        (presenter.handle as TimelineController).effectTool.setFlingFlags(true, true)
        (presenter.handle as TimelineController).seekTool.setReplacing(false)
    }
}
