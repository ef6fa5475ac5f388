/*
 * Commits a background replacement. Once the mask's replacing flag is cleared, the seek presenter
 * builds the result model, the save state is marked changed and listeners are notified. The model
 * then goes to playback, to the undo history and finally to the timeline.
 */
package com.eltator.vanilla.activity.video.menu.layer.background

import app.video.edit.action.VideoEditPresenter

internal class ConfirmReplaceMastersAction(
    private val presenter: VideoEditPresenter
) : () -> Unit {
    override fun invoke() {
        val pipClip = presenter.seekPresenter.replacingMask
        pipClip.isReplacingBackground = false
        val model = presenter.seekPresenter.buildReplaceResult()
        presenter.saveState.changed = true
        presenter.notifyEditChanged()

        presenter.playbackController.confirmReplaceMasters(
            presenter.seekPresenter.tracks,
            model,
            false
        )

        presenter.opManager.confirmMaskPicInPics(model.mainPip, model.overlayPip)

        // The first picture-in-picture of the overlay becomes the selected clip, so the overlay
        // must hold at least one.
        presenter.seekPresenter.selectClip(model.overlayPip.pips[0])

        val list = presenter.timelineController

        list.onReplaceConfirmed(
            model.syncListener.masterTrack,
            model.mainPip.track, model.mainPip.pips,
            model.overlayPip.track, model.overlayPip.pips,
            model.mask
        )
    }

}
