/*
 * Applies a speed change inside a seek-presenter transaction. If the selected tracked item belongs
 * to this clip, it updates tracking, then the playback model, then opManager. Otherwise it splits
 * the resolved parent clip and feeds the result to playback and then opManager. A
 * TrackNumLimitException at either seek step rolls back the transaction and is rethrown, so the
 * later steps never run.
 */
package com.eltator.vanilla.activity.video.menu.layer.speed

import android.text.TextUtils
import android.util.Pair

import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException
import app.video.edit.action.VideoEditPresenter

internal class ChangeSpeedAction constructor(private val presenter: VideoEditPresenter, val tmpClip: Clip,
                                             private val selectedTrackableItem: Pair<ITrackingItem, AbsTracking3DItem>?,
                                             private val speed: Float, private val isToneModify: Boolean) : () -> Unit {

    override fun invoke() {
        // The returned consumer is needed later, because rollbackTransaction takes it on failure.
        val consumer = presenter.seekPresenter.beginTransaction()
        // Uses the live clip with tmpClip's id when one exists, otherwise tmpClip itself.
        val originClip = presenter.findClip(tmpClip.id) ?: tmpClip
        // The null checks come before the id comparison so a missing item or origin clip falls
        // through to the plain split path.
        if (selectedTrackableItem != null && selectedTrackableItem.second != null &&
                selectedTrackableItem.second.originClip != null &&
                TextUtils.equals(selectedTrackableItem.second.originClip.id, originClip.id)) {//选中的跟踪item属于当前clip
            try {
                //更改clip和item的速度
                presenter.seekPresenter.updateTracking(selectedTrackableItem.first, selectedTrackableItem.second, speed, isToneModify)
            } catch (e: TrackNumLimitException) {
                presenter.seekPresenter.rollbackTransaction(consumer)
                throw e
            }
            //刷新模型的速度
            presenter.playbackController.changeTracking3DItemSpeed(selectedTrackableItem.second)
            //更新操作管理器
            presenter.opManager.applyTrackingSpeed(selectedTrackableItem.first as Clip,
                    originClip.id
            )

        } else {
            // The split is applied to the clip returned by resolveOriginClip, not to originClip
            // directly.
            val parent = presenter.resolveOriginClip(originClip)
            // The try expression either yields the split result or rolls back and rethrows, so
            // clipSet is always set below.
            val clipSet = try {
                presenter.seekPresenter
                        .splitClip(parent, speed, isToneModify)
            } catch (e: TrackNumLimitException) {
                presenter.seekPresenter.rollbackTransaction(consumer)
                throw e
            }
            // Playback uses the new track (null when the clip stayed), the old one (secondTrack) and
            // the clip returned by the speed change, not the ones passed in; ChangeSpeedOp.next
            // replays it in the same order.
            presenter.playbackController
                    .changeSpeed(clipSet.track, clipSet.secondTrack, clipSet.clip, speed.toDouble())
            //注册操作
            presenter.opManager
                    .changeSpeed(clipSet.track, clipSet.clip)

        }
    }

}
