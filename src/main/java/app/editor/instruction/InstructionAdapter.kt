/*
 * Adapts the CoreEngine interface onto one VideoEditPresenter by forwarding each call to its
 * seekPresenter, playbackController, opManager, timelineController or seekView. Segment edits
 * follow one pattern: seekPresenter changes the model and returns the clip or null, then
 * playbackController applies the clip to playback and opManager records it. A null clip skips both
 * steps. Transactions span seekPresenter, playbackController and opManager, so begin and commit
 * must be called in pairs.
 */
package app.editor.instruction

import android.util.Pair
import app.video.edit.action.VideoEditPresenter
import app.web.bridge.timeline.CoreEngine
import com.eltator.library.video.bean.clip.Master

class InstructionAdapter(private val instruction: VideoEditPresenter) : CoreEngine {

    override fun flush() {
        instruction.timelineController.commitChanges()
    }

    override fun seek(timestamp: Long) {
        instruction.seekView.seekToWithListener(timestamp)
    }

    /**
     * The commit sits in finally so all three transactions close even when func throws; the
     * exception still reaches the caller.
     */
    override fun runInTransaction(func: () -> Unit) {
        beginTransaction()
        try {
            func.invoke()
        } finally {
            commitTransaction()
        }
    }

    override fun beginTransaction() {
        instruction.seekPresenter.beginSegmentEdit()
        instruction.playbackController.beginTransaction()
        instruction.opManager.beginTransaction()

    }

    /**
     * Commits only the playback controller's transaction; opManager and seekPresenter are not
     * touched.
     */
    override fun closeStore() {
        instruction.playbackController.commitTransaction()
    }

    /**
     * Commits in the reverse of beginTransaction's order, so the last transaction opened is the
     * first one closed.
     */
    override fun commitTransaction() {
        instruction.opManager.commitTransaction()
        instruction.playbackController.commitTransaction()
        instruction.seekPresenter.endSegmentEdit()
    }

    /**
     * Steps opManager forward with next() and then refreshes the timeline; undo below does the
     * same with prev().
     */
    override fun release() {
        instruction.opManager.next()
        instruction.timelineController.refreshTimeline()
    }

    override fun undo() {
        instruction.opManager.prev()
        instruction.timelineController.refreshTimeline()
    }

    override fun clearAll() {
        instruction.playbackController.beginTransaction()
    }

    override fun getCount(): Long {
        return instruction.timelineController.clipCount.toLong()
    }

    override fun getDuration(): Long {
        return instruction.playbackController.duration
    }

    override fun getCurrentPosition() = instruction.playbackPosition


    override fun removeAt(startTime: Long) = instruction.playRange(startTime, -1)

    override fun getSegmentText(path: String,
                                isTextEdge: Boolean,
                                timestamp: Long,
                                duration: Long,
                                name: String?): String? {
        // Returns null when createSegment yields nothing. Otherwise the new master and the clip
        // after it go to playback, opManager records them as a one-element list plus the next
        // master, and the new master's id is returned.
        return instruction.seekPresenter.createSegment(
            path,
            isTextEdge,
            timestamp,
            duration,
            name
        )?.run {
            val master = clip as Master
            val nextMaster = nextClip as Master
            instruction.playbackController.addMaster(master, nextMaster)
            instruction.opManager.addMasters(Pair(listOf(master), nextMaster), null)
            master
        }?.id
    }

    override fun setSegmentStart(clipId: String, start: Long) {
        // Each trim call pushes the trimmed clip's new value to playback: start here, end for
        // trimOut and inPoint for trimIn below.
        instruction.seekPresenter.trimStart(clipId, start)?.also { clip ->
            instruction.playbackController.changeTrimInPoint(clip, clip.start)
            instruction.opManager.changeTime(clip)
        }
    }

    override fun insertSegment(clipId: String, end: Long) {
        instruction.seekPresenter.trimOut(clipId, end)?.also { clip ->
            instruction.playbackController.changeTrimOutPoint(clip, clip.end)
            instruction.opManager.changeTime(clip)
        }
    }

    override fun getTextAt(timestamp: Long): String? {
        return instruction.seekPresenter.getMastersAt(timestamp, false).run {
            // Several masters may cover timestamp; only the first one's id is returned, or null
            // when there is none.
            if (isEmpty()) null else get(0).id
        }
    }

    override fun deleteSegment(clipId: String) {
        instruction.seekPresenter.findClip(clipId)?.also { clip ->
            instruction.playbackController.delete(clip)
            instruction.opManager.delete(clip)
        }
    }

    override fun updateSegment(clipId: String, end: Long) {
        instruction.seekPresenter.trimIn(clipId, end)?.also { clip ->
            instruction.playbackController.changeInPoint(clip, clip.inPoint)
            instruction.opManager.changeTime(clip)
        }
    }

    override fun findStart(clipId: String): Long {
        return instruction.seekPresenter.getSegmentStart(clipId)
    }

}
