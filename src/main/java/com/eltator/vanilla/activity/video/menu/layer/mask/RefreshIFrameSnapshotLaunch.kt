/*
 * Applies a category selection for one track over thisRun, then clears the separate removeRange on
 * the range listener from the main thread; the selection itself runs on the caller's thread first.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import android.util.Pair
import com.eltator.library.video.widget.seek.module.recognizer.SegResultRangeChangeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.video.util.VideoUtils
import recognize.mask.RecognizeTrack

fun MaskPresenter.launchRefreshIFrameSnapshot(
    scope: CoroutineScope,
    segItem: RecognizeTrack,
    category: String,
    thisRun: Pair<Int, Int>,
    removeRange: Pair<Int, Int>
): Job {
    segManager.selectThingCategory(
        VideoUtils.buildRecognizeMediaInfo(segItem),
        category,
        thisRun
    )
    // Cancelling the returned Job can skip this clear; with a null rangeListener the coroutine
    // does nothing.
    return scope.launch(Dispatchers.Main) {
        rangeListener?.onRangeChanged(
            segItem,
            removeRange.first,
            removeRange.second,
            SegResultRangeChangeListener.RangeType.CLEAR
        )
    }
}
