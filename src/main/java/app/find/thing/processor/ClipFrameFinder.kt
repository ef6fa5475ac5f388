/*
 * Scans a timeline one FRAME_STEP at a time for frames whose category under one FeatureEnum
 * matches an optional target, and returns the hits of the first step that has any. The scan
 * position is kept in cursor between calls, so repeated find calls walk forward and start again
 * from zero after passing the end timestamp, or after needsReset is set. At each step, every track
 * covering the cursor is mapped to its own clip time. Each matching frame is emitted together with
 * the frames between it and its entry's lower page.
 */
package app.find.thing.processor

import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.video.bean.clip.Clip
import app.video.util.VideoUtils
import app.log.AppLog
import app.recognize.frame2.FrameInfo
import recognize.mask.RecognizeTrack
import app.find.thing.FindThingProcessor
import segment.thing.FindSegThingFrameResult

private const val FRAME_STEP = 33333L

class ClipFrameFinder(private val mFeatureEnum: FeatureEnum = FeatureEnum.CUSTOM) : FindThingProcessor {

    /**
     * Setting this makes the next find call start again from timestamp zero; find clears it.
     */
    @JvmField
    var needsReset = false
    /**
     * Timestamp the next call resumes from; advanced one FRAME_STEP per loop pass and kept between
     * calls.
     */
    private var cursor = 0L

    override fun find(
        items: List<RecognizeTrack>,
        frameStart: Long,
        isForward: Boolean,
        type: FindSegType,
        includeCategories: Set<String>?,
        excludeCategories: Any?,
        allowRepeat: Boolean,
        target: String?
    ): List<FindSegThingFrameResult>? {
        AppLog.infoAll("findFrame", ClipFrameFinder::class.java.simpleName)
        if (needsReset) {
            cursor = 0L
            needsReset = false
        }

        // The end timestamp arrives in excludeCategories and must be a Long, or the cast throws.
        val frameEnd = excludeCategories as Long
        val results = ArrayList<FindSegThingFrameResult>()

        // Positions are compared as step indices: with frameEnd 100000 the end index is 3, so a
        // cursor at 133333 (index 4) wraps to 0 while 133332 (index 3) does not.
        val cursorFrameIndex = cursor / FRAME_STEP
        val frameEndFrameIndex = frameEnd / FRAME_STEP

        // restart from the beginning once the cursor is past the end frame
        if (cursorFrameIndex >= frameEndFrameIndex + 1) {
            cursor = 0
        }

        // One step past the end index is still scanned; if a pass finds nothing, an empty list is
        // returned with the cursor past the end, so the next call wraps to zero.
        while (cursor / FRAME_STEP <= frameEndFrameIndex + 1) {
            for (track in items) {
                if (!VideoUtils.isOutOfRange(this, cursor, track)) {
                    val recognizedMap = track.getRecognizedMap()
                    if (recognizedMap == null) continue
                    val clip = track as Clip
                    val s = clip.convertInternalTimeStamp(cursor)
                    val e = clip.convertInternalTimeStamp(cursor + FRAME_STEP)
                    // Both ends are snapped to step multiples and the end is pushed one step
                    // further, so every step the interval touches is visited: s 50000 and e 83333
                    // give the range 33333, 66666.
                    val clipRangeStart = s / FRAME_STEP * FRAME_STEP
                    val clipRangeEnd = (e / FRAME_STEP * FRAME_STEP) + FRAME_STEP

                    val range = clipRangeStart until clipRangeEnd step FRAME_STEP
                    // highest frame index already emitted for this clip range, -1 if none
                    var lastFrameIndex = -1

                    for (i in range) {
                        val recognizeCategories = track.getRecognizeCategoryRange(mFeatureEnum).getCategories(i)
                        if (recognizeCategories != null) {
                            val category = recognizeCategories[mFeatureEnum]

                            if (category != null && (target == null || target == category)) {
                                val recognizeEntry = recognizedMap.getEntry(mFeatureEnum, category)

                                if (recognizeEntry != null) {
                                    val frameIndex = (i / FRAME_STEP).toInt()
                                    // Unless allowRepeat is set, frames the entry already reports
                                    // a page for are skipped.
                                    if (allowRepeat || !recognizeEntry.hasPage(frameIndex, false, true)) {

                                        // also emit the frames between the lower page and the current frame
                                        var lowPageIndex = recognizeEntry.lowerPage(frameIndex, false, false)
                                        if (lowPageIndex != null) {
                                            // Gap frames start after the lower page but never at
                                            // or below lastFrameIndex, so overlapping gaps in one
                                            // range are not emitted twice: lower page 5 and frame
                                            // 9 emit 6, 7, 8, then 9; with lastFrameIndex 7 only
                                            // 8, then 9.
                                            lowPageIndex++
                                            lowPageIndex = maxOf(lowPageIndex, lastFrameIndex + 1)
                                            // This check is needed because the do-while body runs
                                            // once before its condition is tested.
                                            if (lowPageIndex < frameIndex) {
                                                var currFrameIndex = lowPageIndex
                                                do {
                                                    results.add(FindSegThingFrameResult(
                                                        VideoUtils.buildRecognizeMediaInfo(track), currFrameIndex * FRAME_STEP,
                                                        clip.getId(), mFeatureEnum, category, FrameInfo(), type,
                                                        VideoUtils.buildLabelSet(this, type, includeCategories), allowRepeat
                                                    ))
                                                } while (++currFrameIndex < frameIndex)
                                            }
                                        }

                                        // The matching frame is emitted at i, already a step
                                        // multiple, after its gap frames, so each entry's frames
                                        // come out in ascending order.
                                        results.add(FindSegThingFrameResult(
                                            VideoUtils.buildRecognizeMediaInfo(track), i,
                                            clip.getId(), mFeatureEnum, category, FrameInfo(), type,
                                            VideoUtils.buildLabelSet(this, type, includeCategories), allowRepeat
                                        ))
                                        lastFrameIndex = frameIndex
                                    }
                                }
                            }
                        }
                    }
                }
            }
            cursor += FRAME_STEP
            // Stopping at the first step with a hit means each call returns hits from one cursor
            // step, possibly from several tracks and frames.
            if (!results.isEmpty()) {
                break
            }
        }
        return results
    }
}
