/*
 * Tells the range listener, if one is set, that the track's range from first to second was
 * cleared.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import android.util.Pair
import com.eltator.library.video.widget.seek.module.recognizer.SegResultRangeChangeListener
import recognize.mask.RecognizeTrack

internal fun MaskPresenter.notifyRangeCleared(segItem: RecognizeTrack, removeRange: Pair<Int, Int>) {
    rangeListener?.onRangeChanged(segItem, removeRange.first, removeRange.second, SegResultRangeChangeListener.RangeType.CLEAR)
}
