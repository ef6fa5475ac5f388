package com.eltator.library.video.bean.attachitem

import com.eltator.library.video.draft.bean.Draft
import java.io.File

class TrackingStickerAttachItem : IAttachItem, IAttachSize {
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
    var iconPath: String? =
            null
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
        private var attachItem = TrackingStickerAttachItem()

        fun asItem(path: String?, width: Float, height: Float, iconPath: String?, duration: Long = 0) =
                apply {
                    attachItem.path = path
                    attachItem.width = width
                    attachItem.height = height
                    attachItem.iconPath = iconPath
                    attachItem.duration = duration
                }

        /**
         * Takes only path, size, icon and duration from the sticker. Its uuid fields and
         * resourceId are dropped.
         */
        fun asStickerItem(stickerAttachItem: StickerAttachItem): Builder {
            return apply {
                attachItem.path = stickerAttachItem.path
                attachItem.width = stickerAttachItem.width
                attachItem.height = stickerAttachItem.height
                attachItem.iconPath = stickerAttachItem.iconPath
                attachItem.duration = stickerAttachItem.duration
            }
        }

        fun asTrackingStickerItem(stickerAttachItem: TrackingStickerAttachItem): Builder {
            return apply {
                attachItem.path = stickerAttachItem.path
                attachItem.width = stickerAttachItem.width
                attachItem.height = stickerAttachItem.height
                attachItem.iconPath = stickerAttachItem.iconPath
                attachItem.duration = stickerAttachItem.duration
            }
        }

        /**
         * Only StickerAttachItem and TrackingStickerAttachItem are accepted. Any other type throws
         * a RuntimeException.
         */
        fun asTrackAbleItem(trackAbleAttachItem: IAttachItem): Builder {
            if (trackAbleAttachItem is StickerAttachItem) {
                asStickerItem(trackAbleAttachItem)
            } else if (trackAbleAttachItem is TrackingStickerAttachItem) {
                asTrackingStickerItem(trackAbleAttachItem)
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

    override fun clone(): TrackingStickerAttachItem {
        val stickerAttachItem = TrackingStickerAttachItem()
        stickerAttachItem.copy(this)
        return stickerAttachItem
    }

    fun copy(attachItem: TrackingStickerAttachItem) {
        path = attachItem.path
        width = attachItem.width
        height = attachItem.height
        duration = attachItem.duration
        iconPath = attachItem.iconPath
    }
}
