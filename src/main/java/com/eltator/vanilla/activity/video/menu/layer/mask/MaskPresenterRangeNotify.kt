/*
 * Forwards a track's start and end range to the presenter's optional range listener with type
 * UNKNOWN, and does nothing when no listener is set.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import android.util.Pair
import recognize.mask.RecognizeTrack
import com.eltator.library.video.widget.seek.module.recognizer.SegResultRangeChangeListener

fun MaskPresenter.notifyRangeChanged(segItem: RecognizeTrack, range: Pair<Int, Int>) {
    rangeListener?.onRangeChanged(segItem, range.first, range.second, SegResultRangeChangeListener.RangeType.UNKNOWN)
}
