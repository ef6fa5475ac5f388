/*
 * Undo and redo step that brings a timeline's effect clips from one record's state to another's,
 * with next and prev both running the same diff of from against to. Each record's effect clips are
 * collected in order as track and clip pairs, and only their counts are compared. A larger target
 * adds its trailing clips, and a smaller one deletes the source's trailing clips. Equal, non-empty
 * lists replace the effect on the last clip instead. handle also sets isReplace, which getHint
 * reads afterwards to choose its label.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl

import android.util.Pair
import app.core.VideoUtils.appContext
import app.video.effect.TimelineEditor
import app.video.effect.model.VideoFx
import com.eltator.library.video.bean.clip.VideoFxClip
import com.eltator.library.video.bean.track.VideoFxTrack
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp

class VideoFxSyncOp: BaseOp() {

    override fun next(videoOp: TimelineEditor, from: Record, to: Record) {
        handle(videoOp, from, to)
    }

    override fun prev(videoOp: TimelineEditor, from: Record, to: Record) {
        handle(videoOp, from, to)
    }

    /**
     * Keeps the order of record.clipsAndTracks and casts each effect clip's track to VideoFxTrack,
     * which throws if it is paired with another track type.
     */
    private fun getVideoFxList(record: Record): List<Pair<VideoFxTrack, VideoFxClip>> {
        val list = mutableListOf<Pair<VideoFxTrack, VideoFxClip>>()
        val videoTrackAndClipsPairs = record.clipsAndTracks
        videoTrackAndClipsPairs.forEach { pair ->
            val clip = pair.second
            if (clip is VideoFxClip) {
                val track = pair.first as VideoFxTrack
                list.add(Pair(track, clip))
            }
        }
        return list
    }

    private fun handle(editor: TimelineEditor, from: Record, to: Record) {
        val oldVideoFxList = getVideoFxList(from)
        val newVideoFxList = getVideoFxList(to)

        //新增Fx片段
        if (newVideoFxList.size > oldVideoFxList.size) {
            isReplace = false
            // Pairs clips by position: with 2 old and 4 new, clips new[2] and new[3] are added
            // with their own tracks.
            for (index in oldVideoFxList.size until newVideoFxList.size) {
                val track = newVideoFxList[index].first
                val clip = newVideoFxList[index].second
                editor.addVideoFxClip(track, clip)
            }
        }
        //移除Fx片段
        if (newVideoFxList.size < oldVideoFxList.size) {
            isReplace = false
            // With 3 old and 1 new, old[1] and old[2] are deleted, so removed clips are taken to
            // be the trailing ones.
            for (index in newVideoFxList.size until oldVideoFxList.size) {
                val oldClip = oldVideoFxList[index].second
                editor.delete(oldClip)
            }
        }
        //替换Fx片段参数
        if (newVideoFxList.isNotEmpty() && newVideoFxList.size == oldVideoFxList.size) {
            isReplace = true
            val newVideoFxClip = newVideoFxList.last().second
            val attachItem = newVideoFxClip.attachItem
                // A null attachItem yields a VideoFx whose fields are all null.
                val fx = VideoFx(
                    attachItem?.fxDisplayName,
                    attachItem?.uuid,
                    attachItem?.uuidResPath,
                    attachItem?.uuidLicPath,
                    attachItem?.resourceId
                )
            editor.replaceVideoFxClip(newVideoFxClip, fx)
        }
    }

    /**
     * Written only by handle, so it reflects the most recent next or prev call.
     */
    private var isReplace = false

    override fun getDescription(): String {
        return VideoFxSyncOp::class.java.simpleName
    }

    override fun getHint(): String {
        return (if (isReplace) {
            appContext.getString(R.string.text_replace_clip_fx)
        } else {
            appContext.getString(R.string.text_add_clip_fx)
        }) + getClipName(VideoFxClip::class.java)
    }
}
