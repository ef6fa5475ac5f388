/*
 * Wraps a Caption as a tracking clip, reading attach items straight from the caption; clone clones
 * the caption, wraps the clone, then calls copy with this item and newId.
 */
package com.eltator.library.video.bean.clip.tracking

import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Clip

class TrackingCaption(val mRealSticker: Caption) : TrackingClip(mRealSticker) {
    override fun clone(newId: Boolean): Clip {
        val clone = mRealSticker.clone() as Caption
        return TrackingCaption(clone).apply {
            copy(this@TrackingCaption, newId)
        }
    }

    override fun getAttachItem(): IAttachItem {
        return mRealSticker.attachItem
    }

    override fun getOriginAttachItem(): IAttachItem {
        return mRealSticker.originAttachItem
    }

}
