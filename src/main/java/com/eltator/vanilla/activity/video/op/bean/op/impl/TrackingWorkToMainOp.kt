/*
 * Undoable step that can remove one clip, add another and rebind a tracked video. next deletes the
 * clip named by deletedClipId and adds the one named by addedClipId. prev restores the first and
 * deletes the second. A null id skips its half. Deletions take the clip from `from`, while
 * additions and restorations take it from `to`. Both directions reset the attached video's
 * tracking 3D stickers last, after the clip changes.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl

import app.core.AppUtils
import app.video.effect.TimelineEditor
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.Sticker
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.track.PasterTrack
import com.eltator.library.video.bean.track.PicInPicTrack
import com.eltator.library.video.bean.track.Track
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp
import java.io.Serializable

class TrackingWorkToMainOp(private val changedInfo: TrackingAttachWorkChangedInfo, private val toast:String) : BaseOp() {

    override fun getDescription(): String {
        return toast
    }

    override fun getHint(): String {
        return AppUtils.getString(R.string.tracking_video)
    }

    override fun getTrackMasterId(): String {
        // Reports the attached video's id, not the id of the added or deleted clip.
        return changedInfo.attachedVideoId
    }

    override fun next(videoOp: TimelineEditor, from: Record, to: Record) {
        if (changedInfo.deletedClipId != null) {
            videoOp.delete(from.getClip(changedInfo.deletedClipId), true)
        }
        if (changedInfo.addedClipId != null) {
            val addedClip = to.getClip(changedInfo.addedClipId)
            addTrackableClip(videoOp,addedClip,to)
        }

        // 重新绑定tracking3DStickers
        to.getClip(changedInfo.attachedVideoId)?.let{ videoOp.resetTracking3DStickers(it as Video) }
    }

    override fun prev(videoOp: TimelineEditor, from: Record, to: Record) {
        if (changedInfo.deletedClipId != null) {
            val deletedClip = to.getClip(changedInfo.deletedClipId)
            unDelete(videoOp,to,deletedClip)
        }
        if (changedInfo.addedClipId != null) {
            videoOp.delete(from.getClip(changedInfo.addedClipId), true)
        }

        // 重新绑定tracking3DStickers
        to.getClip(changedInfo.attachedVideoId)?.let{ videoOp.resetTracking3DStickers(it as Video) }
    }

    /**
     * For a Master, walks forward from the clip's position, matched by identity, and passes the
     * first later Master for which hasNvsMaster is true as the anchor. If there is none, or for
     * any other clip, the anchor is null. For example, with [A, clip, C, D] where only D
     * qualifies, i=1 matches and C fails, which sets found. Then i=2 checks D and passes it.
     */
    private fun unDelete(videoOp: TimelineEditor, record: Record, clip:Clip){
        @Suppress("UNCHECKED_CAST")
        val track = record.getTrack(clip) as Track<Clip>
        if(clip is Master){
            val clips = track.clips
            // Restore a master before the first following master that still has a native counterpart
            var found = false
            // Stopping at size - 1 keeps clips[i + 1] in range. A non-Master after the clip makes
            // the cast throw.
            for(i in 0 until clips.size - 1){
                if(clips[i] === clip || found){
                    val nextClip = clips[i+1] as Master
                    if(videoOp.hasNvsMaster(nextClip)){
                        videoOp.unDelete(record.allTracks,track,clip, nextClip)
                        return
                    }
                    found = true
                }
            }
        }
        videoOp.unDelete(record.allTracks,track,clip, null)
    }

    private fun addTrackableClip(videoOp: TimelineEditor, clip: Clip, record: Record) {
        val tracks = record.allTracks
        val track = record.getTrack(clip)

        // Only PicInPic, Sticker and Caption are added, and any other clip type does nothing. The
        // track cast throws if the track's kind does not match.
        when (clip) {
            is PicInPic -> {
                videoOp.addPicInPic(tracks, (track as PicInPicTrack), clip)
            }
            is Sticker -> {
                videoOp.addSticker(tracks, (track as PasterTrack), clip)
            }
            is Caption -> {
                videoOp.addCaption(tracks, (track as PasterTrack), clip)
            }
        }
    }

    /**
     * Implements java.io.Serializable, and every field is a String, so the whole holder can be
     * serialized.
     */
    data class TrackingAttachWorkChangedInfo(
        val attachedVideoId: String,
        val deletedClipId: String?,
        val changedTrackingStickerId: String?,
        val addedClipId: String?
    ) : Serializable
}
