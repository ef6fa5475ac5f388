/*
 * Keeps follow clips aligned in time and track with the clip they follow when that clip is synced.
 * onClipSync takes the candidates from the FollowClipSet and picks those whose followClip id
 * matches the synced clip. Each one whose anchor lies inside that clip's range either gets a new
 * inPoint in place or is moved to another track by the subclass. Affected clips collect in two
 * sets that applyCommit replays into a VideoOp and getOps turns into op objects. Both must run
 * before finishCommit, which empties the sets; subclasses decide when a move is needed, how to
 * move, and how to update the follow link.
 */
package app.video.editor.follow

import android.util.Pair
import app.sync.SyncTarget
import app.video.editor.timeline.TimelineEditor
import app.video.op.VideoOp
import app.video.util.attachPresenter
import app.video.util.consumeBack
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.follow.IFollowClip
import com.eltator.library.video.bean.flag.Dirty
import com.eltator.library.video.bean.track.Track
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeTimeOp
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChildMoveOp

abstract class FollowClipPresenter <FOLLOW_CLIP : IFollowClip>(
        private val mNotes: FollowClipSet<FOLLOW_CLIP>
) : SyncTarget {
    // 记录修改时自动对齐的items
    private val inPointChanged = HashSet<Clip>()
    // 记录移动时 inPoint 需要变化的
    private val moveChanged = HashSet<Clip>()

    override fun onClipSync(
            presenterManager: TimelineEditor,
            track: Track<*>?,
            clip: Clip,
            dirty: Dirty,
            flagObj: Any?
    ) {
        // flagObj must be the followed clip's id as a String and track must be non-null, or the
        // cast and !! throw.
        val clipId = flagObj as String
        val targetTrack = track!!
        val items: List<Clip> = mNotes.computeClips(presenterManager)

        val validItems = ArrayList<Clip>()
        for (item in items) {
            // Every clip from computeClips must implement IFollowClip, or this cast throws.
            if ((item as IFollowClip).followClip?.id == clipId) {
                validItems.add(item)
            }
        }

        // lastKey:第一个调整的track, value:跟着第一调整track的track
        val followReference = HashMap<Track<*>, Track<*>>()

        for (follow in validItems) {
            val followClip = follow as IFollowClip

            val modifyStart = clip.start
            val modifyEnd = clip.end

            // The range check is inclusive at both ends: for a clip spanning 1000..5000, a follow
            // anchored at 5000 is realigned but one at 5001 is skipped and stays matched.
            if (modifyStart <= followClip.followClipStart && followClip.followClipStart <= modifyEnd) {

                // The anchor is converted through the changed clip to a timeline position, which
                // becomes the follow's new inPoint or move target.
                val targetStart = clip.convertGlobalTimeStamp(followClip.followClipStart)

                val oldFollowTrack = presenterManager.getTrackOf(follow)
                val followInPoint = follow.inPoint

                val needMove = needsFollowMove(mNotes, oldFollowTrack, targetTrack, follow, followInPoint, targetStart)
                if (!needMove) {
                    // Only a real change is recorded, so unchanged follows produce no
                    // ChangeTimeOp.
                    if (follow.inPoint != targetStart) {
                        follow.inPoint = targetStart
                        inPointChanged.add(follow)
                    }
                } else {
                    // The first move from a track uses AWAY_MASTER and stores the returned pair
                    // keyed by its first track. A later follow whose original track equals that
                    // key is moved with CURRENT relative to the stored second track.
                    var followRef = followReference[oldFollowTrack]
                    // 有的话需要按照对应的followRef进行移动, 否则以AWAY_MASTER方式移动
                    if (followRef != null) {
                        moveFollowTrack(presenterManager,
                                follow,
                                followRef,
                                targetTrack,
                                targetStart,
                                MOVE_TYPE.CURRENT
                        )
                    } else {
                        val moveResult = moveFollowTrack(
                                presenterManager,
                                follow,
                                oldFollowTrack,
                                targetTrack,
                                targetStart,
                                MOVE_TYPE.AWAY_MASTER
                        )
                        followReference[moveResult.first] = moveResult.second
                    }
                    moveChanged.add(follow)
                }
                // 移动完成后从匹配列表中删除
                mNotes.removeMatch(follow)
                // This unchecked cast relies on the set holding only FOLLOW_CLIP instances.
                updateFollowClip(follow as FOLLOW_CLIP, clip)
            }
        }
    }

    protected abstract fun updateFollowClip(sourceClip: FOLLOW_CLIP, targetClip: Clip)

    protected abstract fun needsFollowMove(clipSource: FollowClipSet<FOLLOW_CLIP>, origin: Track<*>,
                                           targetTrack: Track<*>, item: Clip,
                                           selfStart: Long, targetStart: Long): Boolean

    override fun finishCommit() {
        inPointChanged.clear()
        moveChanged.clear()
    }

    /**
     * Outpoints are pushed alongside inpoints. Moves use whatever track each clip sits on after
     * onClipSync, and the view refreshes once after all changes.
     */
    override fun applyCommit(presenterManager: TimelineEditor, videoOp: VideoOp) {
        for (item in inPointChanged) {
            videoOp.changeInPoint(item, item.inPoint)
            videoOp.changeOutPoint(item, item.outPoint)
        }
        val trackList = presenterManager.trackList
        for (item in moveChanged) {
            videoOp.moveClip(
                    trackList,
                    item,
                    presenterManager.getTrackOf(item) as Track<Clip>,
                    item.inPoint,
                    false
            )
        }
        videoOp.refresh()
    }

    protected abstract fun moveFollowTrack(
            presenterManager: TimelineEditor,
            item: Clip,
            fromTrack: Track<*>,
            currTrack: Track<*>,
            startTime: Long,
            moveType: MOVE_TYPE
    ): Pair<Track<*>, Track<*>>

    override fun isIgnoreSync(): Boolean {
        // Registers this presenter with consumeBack as a side effect; sync is never ignored.
        consumeBack(this)
        return false
    }

    override fun isSyncable(): Boolean {
        return false
    }

    /**
     * Time changes come first, then moves, each in HashSet order; every move op is tagged
     * AWAY_MASTER.
     */
    override fun getOps(): List<BaseOp> {
        val result = ArrayList<BaseOp>()
        for (item in inPointChanged) {
            result.add(ChangeTimeOp(item))
        }
        for (item in moveChanged) {
            result.add(ChildMoveOp(item, MOVE_TYPE.AWAY_MASTER))
        }
        return result
    }

    /**
     * Hooks this presenter into the given editor's sync so onClipSync and the commit calls reach
     * it.
     */
    override fun syncPresenter(presenterManager: TimelineEditor) {
        attachPresenter(this, presenterManager)
    }
}
