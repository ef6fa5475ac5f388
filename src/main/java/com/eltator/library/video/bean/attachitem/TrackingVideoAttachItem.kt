package com.eltator.library.video.bean.attachitem

import com.eltator.library.video.draft.bean.Draft
import java.io.File
import java.io.Serializable

/**
 * Serializable, unlike the other tracking items.
 */
class TrackingVideoAttachItem : IAttachItem, IAttachSize, Serializable {
    override var width = 0f
    override var height = 0f
    /**
     * A zero or negative duration falls back to DEFAULT_DURATION.
     */
    override val initializeDuration: Long
        get() = if (duration <= 0) DEFAULT_DURATION else duration
    override val limitedDuration: Long
        get() = Long.MAX_VALUE
    override var duration = 0L
    var path: String? = null
    var isVideo =
            false
    override val draftChecks: Draft.Check?
        get() = null
    override val resourceId: String?
        get() = null
    val finalPath: String?
        get() = path
    override val draftMustPath: String?
        get() = null

    /**
     * Gives the path's file name and whether the file exists, as "name;true". It gives null when
     * path is null.
     */
    override fun toDescription(): String? {
        return path?.let {
            val file = File(it)
            "${file.name};${file.exists()}"
        }
    }
    /**
     * error is never set here, so create() always returns the item. Every call mutates and returns
     * the same instance.
     */
    class Builder {
        private var error = false
        private var attachItem = TrackingVideoAttachItem()

        fun asItem(path: String?, width: Float, height: Float, isVideo: Boolean, duration: Long = 0) =
                apply {
                    attachItem.path = path
                    attachItem.width = width
                    attachItem.height = height
                    attachItem.isVideo = isVideo
                    attachItem.duration = duration
                }

        fun asPicInPicItem(videoAttachItem: VideoAttachItem): Builder {
            return apply {
                attachItem.path = videoAttachItem.path
                attachItem.width = videoAttachItem.width
                attachItem.height = videoAttachItem.height
                attachItem.isVideo = videoAttachItem.isVideo
                attachItem.duration = videoAttachItem.duration
            }
        }

        fun asTrackingPicInPicItem(videoAttachItem: TrackingVideoAttachItem): Builder {
            return apply {
                attachItem.path = videoAttachItem.path
                attachItem.width = videoAttachItem.width
                attachItem.height = videoAttachItem.height
                attachItem.isVideo = videoAttachItem.isVideo
                attachItem.duration = videoAttachItem.duration
            }
        }

        /**
         * Only VideoAttachItem and TrackingVideoAttachItem are accepted. Any other type throws a
         * RuntimeException.
         */
        fun asTrackAbleItem(trackAbleAttachItem: IAttachItem): Builder {
            if (trackAbleAttachItem is VideoAttachItem) {
                asPicInPicItem(trackAbleAttachItem)
            } else if (trackAbleAttachItem is TrackingVideoAttachItem) {
                asTrackingPicInPicItem(trackAbleAttachItem)
            } else {
                throw RuntimeException("error type")
            }
            return this
        }

        fun create() = kotlin.run {
            if (error) null
            else attachItem
        }
    }

    override fun clone(): TrackingVideoAttachItem {
        val stickerAttachItem = TrackingVideoAttachItem()
        stickerAttachItem.copy(this)
        return stickerAttachItem
    }

    /**
     * Copies every stored field, including isVideo. The other members are fixed getters.
     */
    fun copy(attachItem: TrackingVideoAttachItem) {
        path = attachItem.path
        width = attachItem.width
        height = attachItem.height
        duration = attachItem.duration
        isVideo = attachItem.isVideo
    }
}
