/*
 * Finishes a change to a clip's 3D tracking selector. When invoked, it copies the source clip's
 * end onto clip and sets clip's duration to lastOutPoint minus lastInPoint. It then syncs the
 * cloned tracker's start and end to the tracking item, refreshes the seek presenter, moves the
 * tracker in playback and reports the clip's new time to the op manager.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview

import android.util.Pair
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import app.video.edit.action.VideoEditPresenter

class Change3DSelectorEndAction(
        val trackingItemByOriginClip: Pair<ITrackingItem, AbsTracking3DItem>,
        val clip: Clip,
        val source: Clip,
        val lastOutPoint: Long,
        val lastInPoint: Long,
        val presenter: VideoEditPresenter
) : () -> Unit {
    override fun invoke() {
        val iTrackingItem = trackingItemByOriginClip.first
        val trackerCloned = trackingItemByOriginClip.second

        clip.end = source.end

        // duration between the last in and out points
        val newDuration = lastOutPoint - lastInPoint
        // For example, lastInPoint 2000 and lastOutPoint 5000 give a duration of 3000.
        presenter.seekPresenter.setClipDuration(clip, newDuration)

        // sync start and end point
        trackerCloned.syncStartAndEndInMaster(iTrackingItem)

        presenter.seekPresenter.refresh()

        val controller = presenter.playbackController
        controller.changeTracking3DItemPosition(trackerCloned)

        presenter.opManager
                .changeTrackingClipTime(iTrackingItem as com.eltator.library.video.bean.clip.Clip,  clip.id)
    }
}
