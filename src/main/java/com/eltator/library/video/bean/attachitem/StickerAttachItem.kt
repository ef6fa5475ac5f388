/*
 * Describes a sticker attachment: its size, duration, file paths, asset identifiers and icon, with
 * no draft checks and an unbounded duration limit. The nested Builder fills one instance from
 * arguments, from a Creator or from a tracking sticker. Its create hands that instance back, or
 * null after a failed Creator. clone builds a fresh instance and fills it through copy.
 */
package com.eltator.library.video.bean.attachitem

import com.google.gson.annotations.SerializedName
import com.eltator.library.video.draft.bean.Draft
import java.io.File

class StickerAttachItem : IAttachItem, IAttachSize {

    private var width = 0f
    private var height = 0f
    override fun getWidth() = width
    override fun setWidth(width: Float) { this.width = width }
    override fun getHeight() = height
    override fun setHeight(height: Float) { this.height = height }
    private var duration = 0L
    override fun getDuration() = duration
    var path: String? = null
    var uuidResPath: String? = null
    /**
     * Gson reads and writes this field under the JSON name assetUuid.
     */
    @SerializedName("assetUuid")
    var uuid: String? = null
    var uuidLicPath: String? = null
    var pendingSize: PendingSize? = null
    var iconPath: String? = null
    /**
     * A duration of zero or less, the default, falls back to IAttachItem.DEFAULT_DURATION.
     */
    override fun getInitializeDuration(): Long = if (duration <= 0) IAttachItem.DEFAULT_DURATION else duration
    override fun getLimitedDuration(): Long = Long.MAX_VALUE
    private var resourceId: String? = null
    override fun getResourceId() = resourceId
    override fun getDraftChecks(): Draft.Check? = null
    val finalPath: String?
        get() = path ?: uuidResPath
    override fun getDraftMustPath(): String? = null

    /**
     * Returns uuid when it is set. Otherwise it gives the file name of path and whether that file
     * exists, such as "b.png;true" for an existing /a/b.png, or null when both are null.
     */
    override fun toDescription(): String? {
        val uuid = uuid ?: return path?.let {
            val file = File(it)
            "${file.name};${file.exists()}"
        }
        return uuid
    }


    class Builder {
        private var error = false
        private var attachItem = StickerAttachItem()
        fun asItem(path: String?, width: Float, height: Float, uuid: String?, uuidResPath: String?, uuidLicPath:
        String?, iconPath: String?, resourceId: String?, duration: Long = 0) =
                apply {
                    attachItem.path = path
                    attachItem.width = width
                    attachItem.height = height
                    attachItem.uuid = uuid
                    attachItem.uuidLicPath = uuidLicPath
                    attachItem.uuidResPath = uuidResPath
                    attachItem.iconPath = iconPath
                    attachItem.resourceId = resourceId
                    attachItem.duration = duration
                }

        /**
         * Replaces the item being built with the creator's own instance, so values from earlier
         * asItem calls are lost. A null creator, a null result or any other exception is printed
         * and marks the builder failed, and create then returns null.
         */
        fun asCreator(creator: Creator?): Builder {
            try {
                attachItem = creator!!.toStickerAttachItem()!!
            } catch (e: Exception) {
                e.printStackTrace()
                error = true
            }
            return this
        }


        /**
         * Copies only path, size, icon and duration. The uuid fields and resourceId keep whatever
         * the builder's item already had.
         */
        fun asTrackingItem(trackingAttachItem: TrackingStickerAttachItem): Builder {
            return apply {
                attachItem.path = trackingAttachItem.path
                attachItem.width = trackingAttachItem.getWidth()
                attachItem.height = trackingAttachItem.getHeight()
                attachItem.iconPath = trackingAttachItem.iconPath
                attachItem.duration = trackingAttachItem.getDuration()
            }
        }

        /**
         * Returns the same instance on every call, so later builder calls still change it.
         */
        fun create() = kotlin.run {
            if (error) null
            else attachItem
        }
    }

    override fun clone(): StickerAttachItem {
        val stickerAttachItem = StickerAttachItem()
        stickerAttachItem.copy(this)
        return stickerAttachItem
    }

    /**
     * pendingSize is copied through cloneItem only when the source has one; otherwise this item
     * keeps its own.
     */
    fun copy(attachItem: StickerAttachItem) {
        path = attachItem.path
        uuid = attachItem.uuid
        uuidResPath = attachItem.uuidResPath
        uuidLicPath = attachItem.uuidLicPath
        width = attachItem.width
        height = attachItem.height
        attachItem.pendingSize?.let { pendingSize = it.cloneItem() }
        duration = attachItem.duration
        iconPath = attachItem.iconPath
        resourceId = attachItem.resourceId
    }

    interface Creator {
        fun toStickerAttachItem(): StickerAttachItem?
    }

}
