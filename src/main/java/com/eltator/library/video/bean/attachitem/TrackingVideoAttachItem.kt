/*
 * Holds a tracking picture-in-picture item: its size, duration, path and isVideo flag, with no
 * resource id, draft checks or must-have path and an unbounded duration limit. Being Serializable,
 * it can go through Java serialization with its fields. Its Builder takes the fields as arguments
 * or copies them from a VideoAttachItem or another tracking item. When copying, asTrackAbleItem
 * picks the source by runtime type. clone and copy duplicate the same five fields.
 */
package com.eltator.library.video.bean.attachitem

import com.eltator.library.video.draft.bean.Draft
import java.io.File
import java.io.Serializable

class TrackingVideoAttachItem : IAttachItem, IAttachSize, Serializable {
    private var width = 0f
    private var height = 0f
    override fun getWidth() = width
    override fun setWidth(width: Float) { this.width = width }
    override fun getHeight() = height
    override fun setHeight(height: Float) { this.height = height }
    /**
     * Zero or negative duration falls back to IAttachItem.DEFAULT_DURATION.
     */
    override fun getInitializeDuration(): Long = if (duration <= 0) IAttachItem.DEFAULT_DURATION else duration
    override fun getLimitedDuration(): Long = Long.MAX_VALUE
    private var duration = 0L
    override fun getDuration() = duration
    var path: String? = null
    /**
     * Stays false unless set by the builder or by copy.
     */
    var isVideo =
            false
    override fun getDraftChecks(): Draft.Check? = null
    override fun getResourceId(): String? = null
    val finalPath: String?
        get() = path
    override fun getDraftMustPath(): String? = null

    /**
     * Returns the file name and whether it exists, such as "v.mp4;false" for a missing /x/v.mp4.
     * It is null when path is null.
     */
    override fun toDescription(): String? {
        return path?.let {
            val file = File(it)
            "${file.name};${file.exists()}"
        }
    }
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

        /**
         * Takes path, size, isVideo and duration from the VideoAttachItem; nothing else is carried
         * over.
         */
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
         * Only VideoAttachItem and TrackingVideoAttachItem are accepted. Any other type throws
         * RuntimeException before anything is copied.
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

        /**
         * Hands back the same instance on every call, so later builder calls still change it.
         */
        fun create() = kotlin.run {
            if (error) null
            else attachItem
        }
    }

    /**
     * Creates a new instance and fills it through copy with this item's five fields.
     */
    override fun clone(): TrackingVideoAttachItem {
        val stickerAttachItem = TrackingVideoAttachItem()
        stickerAttachItem.copy(this)
        return stickerAttachItem
    }

    fun copy(attachItem: TrackingVideoAttachItem) {
        path = attachItem.path
        width = attachItem.width
        height = attachItem.height
        duration = attachItem.duration
        isVideo = attachItem.isVideo
    }
}
