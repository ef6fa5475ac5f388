@file:JvmName("BlendingInstructionKt")

package com.eltator.vanilla.activity.video.menu.layer.blending

import app.video.edit.action.VideoEditPresenter

/** Cancelling the blending menu tells the op history, as one synced step. */
fun VideoEditPresenter.cancelBlendingMode() {
    syncManager.runSynced(CancelBlendingModeAction(this))
}
