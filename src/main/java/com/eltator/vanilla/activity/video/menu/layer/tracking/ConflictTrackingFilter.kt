/*
 * Matches a 3D tracking item when its id equals the id of the owner's trackable, read as an
 * AbsTracking3DItem.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking

import app.tracking.TrackingInput
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem

class ConflictTrackingFilter(
    private val owner: TrackingInput
) : Function1<AbsTracking3DItem, Boolean> {
    override fun invoke(t: AbsTracking3DItem): Boolean {
        return t.id == (owner.trackable as AbsTracking3DItem).id
    }
}
