/*
 * Wraps a Sticker as a tracking clip, reading attach items straight from the sticker; clone clones
 * the sticker, wraps the clone, then calls copy with this item and newId.
 */
package com.eltator.library.video.bean.clip.tracking

import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Sticker

class TrackingSticker(val mRealSticker: Sticker) : TrackingClip(mRealSticker) {

    override fun clone(newId: Boolean): Clip {
        val clone = mRealSticker.clone() as Sticker
        return TrackingSticker(clone).apply {
            copy(this@TrackingSticker, newId)
        }
    }

    override fun getAttachItem(): IAttachItem {
        return mRealSticker.attachItem
    }

    override fun getOriginAttachItem(): IAttachItem {
        return mRealSticker.originAttachItem
    }

}
