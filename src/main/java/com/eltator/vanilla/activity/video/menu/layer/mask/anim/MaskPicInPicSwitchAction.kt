/*
 * Converts a plain picture-in-picture clip into a MaskPicInPic and starts preparing its mask
 * resources, at the current playback position, within the scope passed to run. Prepared items go
 * through PicInPicSwitchListener, which sets each item's range before the apply listener runs.
 * Completion is forwarded to the empty complete listener.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask.anim

import app.video.mask.menu.CompleteForwarder
import app.video.mask.menu.InstructionItemForwarder
import app.mask.cache.EmptyCompleteListener
import app.mask.cache.MaskApplyListener
import com.eltator.library.recognize.bean.range.ICategoryRange
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.MaskPicInPic
import com.eltator.library.video.bean.clip.PicInPic
import kotlinx.coroutines.CoroutineScope

class MaskPicInPicSwitchAction(private val manger: MaskLayerAnimManger,private val clip: Clip,private val onCompleteListener: EmptyCompleteListener,private val currentRecordRange: ICategoryRange?,private val onPrepareListener: MaskApplyListener) {

    suspend fun run(scope: CoroutineScope){
        val presenter = manger.instruction

        val callback = PicInPicSwitchListener(currentRecordRange,onPrepareListener)

        presenter.flags.flagB = true
        // Only PicInPic clips reach here from the manager; any other clip would fail this cast.
        val switchToMaskPicInPic = presenter.seekPresenter.convertToMaskPicInPic(clip as PicInPic)
        val pip = switchToMaskPicInPic.clip as MaskPicInPic

        presenter.maskPresenter.prepareResourceInScope(
            scope,
            presenter.playbackController.currentPosition,
            pip,
            false,
            InstructionItemForwarder(presenter,callback),
            CompleteForwarder(onCompleteListener))
    }

}
