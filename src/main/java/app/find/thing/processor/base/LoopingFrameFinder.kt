/*
 * Walks a timeline in FRAME_STEP increments looking for frames whose category for one FeatureEnum
 * matches an optional target and, unless allowRepeat is set, has no page yet; the hits of the
 * first step with any are returned. The cursor is kept between calls, and after needsReset both
 * the cursor and the lap's start frame are taken from frameStart. Past the end timestamp the
 * cursor wraps to zero, and coming back to the start frame's step without a hit yields null.
 */
package app.find.thing.processor.base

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

open class LoopingFrameFinder(private val mFeatureEnum: FeatureEnum) : FindThingProcessor {

    /**
     * Setting this makes the next call restart from its frameStart; find clears it.
     */
    @JvmField
    var needsReset = false
    private var cursor = 0L
    /**
     * Step index whose return marks a full lap; set only on reset.
     */
    private var startFrame = 0L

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

        if (needsReset) {
            cursor = frameStart
            startFrame = frameStart
            needsReset = false
        }

        val frameEnd = excludeCategories as Long
        val results = ArrayList<FindSegThingFrameResult>()

        while (cursor / FRAME_STEP <= frameEnd / FRAME_STEP + 1) {
            for (track in items) {
                if (!VideoUtils.isOutOfRange(this, cursor, track)) {
                    val recognizedMap = track.getRecognizedMap()
                    if (recognizedMap == null) continue
                    val clip = track as Clip
                    val s = clip.convertInternalTimeStamp(cursor)
                    val e = clip.convertInternalTimeStamp(cursor + FRAME_STEP)

                    // Unlike ClipFrameFinder, the clip-time interval is not snapped to step
                    // multiples, so i can fall between steps; the debug log records that offset.
                    val range = s until e step FRAME_STEP

                    for (i in range) {
                        AppLog.debug("findFrame", "${this::class.java.simpleName} i%Frame = ${i % FRAME_STEP}")
                        val recognizeCategories = track.getRecognizeCategoryRange(mFeatureEnum).getCategories(i)
                        if (recognizeCategories != null) {
                            val category = recognizeCategories[mFeatureEnum]

                            if (category != null && (target == null || target == category)) {
                                val recognizeEntry = recognizedMap.getEntry(mFeatureEnum, category)

                                if (recognizeEntry != null) {
                                    val frameIndex = (i / FRAME_STEP).toInt()
                                    if (allowRepeat || !recognizeEntry.hasPage(frameIndex, false, false)) {
                                        results.add(FindSegThingFrameResult(
                                            VideoUtils.buildRecognizeMediaInfo(track), i,
                                            clip.getId(), mFeatureEnum, category, FrameInfo(), type,
                                            VideoUtils.buildLabelSet(this, type, includeCategories), allowRepeat
                                        ))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            cursor += FRAME_STEP
            if (!results.isEmpty()) {
                break
            }
            // Wrapping happens before the lap check, so a start frame in step 0 is caught too:
            // startFrame 66666 with frameEnd 100000 visits 66666, 99999, 0, 33333 and returns null
            // once the cursor reaches 66666 again, without rescanning it.
            if (cursor > frameEnd) {
                cursor = 0
            }
            // wrapped around to the start frame without finding anything
            if (startFrame / FRAME_STEP == cursor / FRAME_STEP) {
                return null
            }
        }
        // An empty list comes back only if the cursor already started beyond the loop bound, since
        // after any step the cursor is at most frameEnd.
        return results
    }
}
