/*
 * Applies a category selection for one track over thisRun, then has the range listener clear that
 * same span from the main thread; unlike the refresh variant, no separate removal range is passed.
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

fun MaskPresenter.launchReplaceIFrameSnapshot(
    scope: CoroutineScope,
    segItem: RecognizeTrack,
    category: String,
    thisRun: Pair<Int, Int>
): Job {
    segManager.selectThingCategory(
        VideoUtils.buildRecognizeMediaInfo(segItem),
        category,
        thisRun
    )
    // For thisRun Pair(10, 40) the listener receives start 10 and end 40 with CLEAR; a null
    // listener makes this a no-op.
    return scope.launch(Dispatchers.Main) {
        rangeListener?.onRangeChanged(
            segItem,
            thisRun.first,
            thisRun.second,
            SegResultRangeChangeListener.RangeType.CLEAR
        )
    }
}
