/*
 * Converts a plain master clip into a mask master and starts loading its mask resources, at the
 * current playback position, inside the caller's coroutine scope. Each prepared item goes through
 * ClipSwitchListener, which sets the item's category range before the apply listener runs.
 * Completion goes to the empty complete listener.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask.anim

import app.video.mask.menu.CompleteDelegate
import app.video.mask.menu.ForwardingItemListener
import app.mask.cache.EmptyCompleteListener
import app.mask.cache.MaskApplyListener
import com.eltator.library.recognize.bean.range.ICategoryRange
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.MaskMaster
import kotlinx.coroutines.CoroutineScope

class MaskMasterSwitchAction(private val manger: MaskLayerAnimManger,private val clip: Clip,private val onCompleteListener: EmptyCompleteListener,private val currentRecordRange: ICategoryRange?,private val onPrepareListener: MaskApplyListener) {

    suspend fun run(scope: CoroutineScope){
        val presenter = manger.instruction

        val callback = ClipSwitchListener(currentRecordRange,onPrepareListener)

        presenter.flags.flagB = true
        // The clip must be a Master or this cast throws; the manager sends every clip that is not
        // a PicInPic here.
        val switchToMaskMaster = presenter.seekPresenter.convertToMaskMaster(clip as Master)
        val master = switchToMaskMaster.clip as MaskMaster

        presenter.maskPresenter.prepareResourceInScope(
            scope,
            presenter.playbackController.currentPosition,
            master,
            false,
            ForwardingItemListener(presenter,callback),
            CompleteDelegate(onCompleteListener))
    }
}
