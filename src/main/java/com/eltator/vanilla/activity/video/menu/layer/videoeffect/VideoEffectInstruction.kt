package com.eltator.vanilla.activity.video.menu.layer.videoeffect

import app.video.edit.action.VideoEditPresenter

/**
 * Removes the effect clip with this id, inside one synced transaction.
 */
fun VideoEditPresenter.removeVideoFx(id: String) {
    syncManager.runSynced(RemoveVideoFxAction(this, id))
}
