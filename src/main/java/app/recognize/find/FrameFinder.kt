/*
 * Scans recognize tracks step by step from a stored position to find frames whose category for one
 * feature passes a category filter and either lacks a page in the track's recognized map or is
 * forced in. It returns them as FindSegThingFrameResult items. Position persists between calls, so
 * each call resumes where the last stopped, and setting needReset restarts it at zero. A call
 * stops at the first step that yields any result, and an empty list means nothing was found up to
 * the end.
 */
package app.recognize.find

import app.video.util.VideoUtils
import app.find.thing.FindThingProcessor
import app.log.AppLog
import app.recognize.frame2.FrameInfo
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.video.bean.clip.Clip
import recognize.mask.RecognizeTrack
import segment.thing.FindSegThingFrameResult

class FrameFinder(
        private val mFeatureEnum: FeatureEnum,
) : FindThingProcessor {

    /**
     * Scan cursor, in the same units as target. It advances by 33333 only after a step finds
     * nothing, so the step that last gave results is scanned again on the next call.
     */
    private var position = 0L //当前帧时间戳
    @JvmField
    var needReset: Boolean = false

    override fun find(items: List<RecognizeTrack>, startPosition: Long, asc: Boolean, type: FindSegType, labelSet: Set<String>?, target: Any?, forceAdd: Boolean, targetCategory: String?): List<FindSegThingFrameResult> {
        AppLog.debug("findFrame", FrameFinder::class.java.simpleName)
        if (needReset) {
            position = 0L
            needReset = false
        }
        // target must be a Long, or this cast throws ClassCastException.
        val maxTime = target as Long
        val resultList = ArrayList<FindSegThingFrameResult>()
        // 超出末尾时从头开始
        if (position / 33333L >= maxTime / 33333L + 1) {
            position = 0L
        }
        // The step at index maxTime/33333 + 1 is still scanned. If every step is empty, position
        // is left past the limit and the next call wraps to zero.
        while (position / 33333L <= maxTime / 33333L + 1) {
            //全量检查
            items.forEach { track ->
                if (!VideoUtils.isOutOfRange(this, position, track)) {
                    val map = track.recognizedMap
                    if (map != null) {
                        val clip = track as Clip
                        val internalStart = clip.convertInternalTimeStamp(position)
                        val internalEnd = clip.convertInternalTimeStamp(position + 33333L)

                        // Both internal bounds are floored to multiples of 33333, and the end is
                        // excluded. Internal 40000..73333 gives only 33333. If both bounds fall in
                        // the same bucket, no time is checked for this track.
                        for (time in ((internalStart / 33333L * 33333L) until (internalEnd / 33333L * 33333L) step 33333L)) {
                            val category = track.getRecognizeCategoryRange(mFeatureEnum)
                                    .getCategories(time)?.get(mFeatureEnum)
                            if (category != null) {
                                if (targetCategory == null || targetCategory == category) {
                                    val entry = map.getEntry(mFeatureEnum, category)
                                    if (entry != null) {
                                        // The page is the step index of the internal time.
                                        // forceAdd skips the hasPage check, so existing pages are
                                        // reported again.
                                        val pageIndex = (time / 33333L).toInt()
                                        if (forceAdd || !entry.hasPage(pageIndex, false, true)) {
                                            resultList.add(FindSegThingFrameResult(VideoUtils.buildRecognizeMediaInfo(track), time, clip.id, mFeatureEnum, category, FrameInfo(), type, VideoUtils.buildLabelSet(this, type, labelSet), forceAdd))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Results from every track at this one step are gathered before stopping, so a
            // returned list covers a single position step.
            if (resultList.isEmpty()) {
                position += 33333L
            } else {
                break
            }
        }

        return resultList
    }
}
