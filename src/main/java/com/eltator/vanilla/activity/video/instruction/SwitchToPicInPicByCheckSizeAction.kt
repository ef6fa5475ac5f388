/*
 * Callback that holds every argument of a switch to picture-in-picture and, when it receives the
 * new attach item, passes all of them unchanged to presenter.switchToPicInPic. The attach item is
 * the only value supplied at call time; the others are fixed at construction.
 */
package com.eltator.vanilla.activity.video.instruction

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.attachitem.VideoAttachItem
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.track.Track
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE

class SwitchToPicInPicByCheckSizeAction(
    private val presenter: VideoEditPresenter,
    private val master: Master,
    private val toTrack: Track<PicInPic>,
    private val moveType: MOVE_TYPE,
    private val inPoint: Long,
    private val outPoint: Long,
    private val attachMaster: Master,
    private val isAlign: Boolean
) : (VideoAttachItem) -> Unit {
    override fun invoke(newAttachItem: VideoAttachItem) {

        presenter.switchToPicInPic(
            master, toTrack, moveType, inPoint, outPoint, attachMaster, isAlign, newAttachItem
        )
    }
}
