/*
 * Wraps a Video as a tracking clip, reading attach items straight from the video; clone clones the
 * video, wraps the clone, then calls copy with this item and newId.
 */
package com.eltator.library.video.bean.clip.tracking

import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video

class TrackingVideo(private val mRealVideo: Video) : TrackingClip(mRealVideo) {
    override fun clone(newId: Boolean): Clip {
        val clone = mRealVideo.clone() as Video
        return TrackingVideo(clone).apply {
            copy(this@TrackingVideo, newId)
        }
    }

    override fun getAttachItem(): IAttachItem {
        return mRealVideo.attachItem
    }

    override fun getOriginAttachItem(): IAttachItem {
        return mRealVideo.originAttachItem
    }
}
