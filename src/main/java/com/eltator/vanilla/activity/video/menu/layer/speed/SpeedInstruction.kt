package com.eltator.vanilla.activity.video.menu.layer.speed

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException

/**
 * Changes the speed of clip (or of the selected tracking item that belongs to it) under sync.
 * A TrackNumLimitException is rolled back by ChangeSpeedAction and reaches the caller.
 */
@Throws(TrackNumLimitException::class)
fun VideoEditPresenter.changeSpeed(clip: Clip, speed: Float, isToneModify: Boolean) {
    syncManager.runSynced(ChangeSpeedAction(this, clip, trackingPair, speed, isToneModify))
}
