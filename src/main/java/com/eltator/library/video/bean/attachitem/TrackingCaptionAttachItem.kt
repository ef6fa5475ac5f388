/*
 * Holds a tracking caption: its size, duration, path and icon, with no resource id, draft checks
 * or must-have path and an unbounded duration limit. Its Builder takes those five fields as
 * arguments or copies them from a CaptionAttachItem or another tracking caption. When copying,
 * asTrackAbleItem picks the source by runtime type. clone and copy duplicate the same five fields.
 */
package com.eltator.library.video.bean.attachitem

import com.eltator.library.video.draft.bean.Draft
import java.io.File

class TrackingCaptionAttachItem : IAttachItem, IAttachSize {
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
    var iconPath: String? =
            null
    override fun getDraftChecks(): Draft.Check? = null
    override fun getResourceId(): String? = null
    val finalPath: String?
        get() = path
    override fun getDraftMustPath(): String? = null

    /**
     * Joins the file name and whether the file exists with a semicolon, such as "t.png;false" for
     * a missing /x/t.png. It is null when path is null.
     */
    override fun toDescription(): String? {
        return path?.let {
            val file = File(it)
            "${file.name};${file.exists()}"
        }
    }
    class Builder {
        private var error = false
        private var attachItem = TrackingCaptionAttachItem()

        fun asCaptionItem(stickerAttachItem: CaptionAttachItem): Builder {
            return apply {
                attachItem.path = stickerAttachItem.path
                attachItem.width = stickerAttachItem.width
                attachItem.height = stickerAttachItem.height
                attachItem.iconPath = stickerAttachItem.iconPath
                attachItem.duration = stickerAttachItem.duration
            }
        }

        /**
         * duration defaults to 0, which getInitializeDuration then turns into the default
         * duration.
         */
        fun asItem(path: String?, width: Float, height: Float, iconPath: String?, duration: Long = 0) =
                apply {
                    attachItem.path = path
                    attachItem.width = width
                    attachItem.height = height
                    attachItem.iconPath = iconPath
                    attachItem.duration = duration
                }

        fun asTrackingStickerItem(stickerAttachItem: TrackingCaptionAttachItem): Builder {
            return apply {
                attachItem.path = stickerAttachItem.path
                attachItem.width = stickerAttachItem.width
                attachItem.height = stickerAttachItem.height
                attachItem.iconPath = stickerAttachItem.iconPath
                attachItem.duration = stickerAttachItem.duration
            }
        }

        /**
         * Only CaptionAttachItem and TrackingCaptionAttachItem are accepted. Any other type throws
         * RuntimeException before anything is copied.
         */
        fun asTrackAbleItem(trackAbleAttachItem: IAttachItem): Builder {
            if (trackAbleAttachItem is CaptionAttachItem) {
                asCaptionItem(trackAbleAttachItem)
            } else if (trackAbleAttachItem is TrackingCaptionAttachItem) {
                asTrackingStickerItem(trackAbleAttachItem)
            } else {
                throw RuntimeException("error type")
            }
            return this
        }

        /**
         * Each call returns the same instance the builder holds, so later builder calls keep
         * changing it.
         */
        fun create() = kotlin.run {
            if (error) null
            else attachItem
        }
    }

    /**
     * Builds a new instance and fills it through copy with this item's five fields.
     */
    override fun clone(): TrackingCaptionAttachItem {
        val stickerAttachItem = TrackingCaptionAttachItem()
        stickerAttachItem.copy(this)
        return stickerAttachItem
    }

    fun copy(attachItem: TrackingCaptionAttachItem) {
        path = attachItem.path
        width = attachItem.width
        height = attachItem.height
        duration = attachItem.duration
        iconPath = attachItem.iconPath
    }
}
