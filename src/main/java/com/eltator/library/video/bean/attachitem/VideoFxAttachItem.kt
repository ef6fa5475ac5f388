/*
 * Holds what a video effect needs in a draft: effect file path, asset uuid, resource and licence
 * paths, display name, duration and resource id. A duration of zero or less counts as unset, so
 * the initial duration falls back to IAttachItem.DEFAULT_DURATION, and no upper length limit is
 * imposed. Cloning creates a fresh instance and copies every field into it. The nested Builder
 * fills an item either from explicit values or from a Creator; a failing creator sets an error
 * flag, so create() then returns null.
 */
package com.eltator.library.video.bean.attachitem

import com.google.gson.annotations.SerializedName
import com.eltator.library.video.draft.bean.Draft
import java.io.File

class VideoFxAttachItem  :
    IAttachItem {
    var path: String? = null
    /**
     * Gson reads and writes this field under the JSON key "assetUuid" instead of "uuid".
     */
    @SerializedName("assetUuid")
    var uuid: String? = null
    var uuidResPath: String? = null
    var uuidLicPath: String? = null
    var fxDisplayName: String? = null
    /**
     * Only Builder.asItem and copy can set this, and its default of 0 means the duration is unset.
     */
    private var duration : Long = 0
    private var resourceId: String? = null

    override fun getDuration(): Long {
        return duration
    }

    override fun getResourceId(): String? {
        return resourceId
    }

    fun setResourceId(resourceId: String?) {
        this.resourceId = resourceId
    }

    override fun getInitializeDuration(): Long {
        // A duration of 0 (or negative) gives DEFAULT_DURATION, and a duration of 5000 gives 5000.
        return if (duration > 0) duration else IAttachItem.DEFAULT_DURATION
    }

    override fun getLimitedDuration(): Long {
        // Long.MAX_VALUE places no upper bound on how long a clip using this item may be.
        return Long.MAX_VALUE
    }

    override fun getDraftMustPath(): String? {
        return null
    }

    override fun getDraftChecks(): Draft.Check? {
        return null
    }

    // Without a uuid, describes the item by its file name and whether the file exists
    override fun toDescription(): String? {
        if (uuid != null) {
            return uuid
        }
        return if (path != null) {
            val file = File(path!!)
            // A path of "/a/b.fx" whose file exists gives "b.fx;true".
            file.name + ";" + file.exists()
        } else null
    }

    override fun clone(): IAttachItem {
        return cloneAttachItem()
    }

    fun cloneAttachItem(): VideoFxAttachItem {
        val attachItem = VideoFxAttachItem()
        attachItem.copy(this)
        return attachItem
    }

    /**
     * The fields are plain assignments, so after copying, both items hold the same String
     * references.
     */
    fun copy(attachItem: VideoFxAttachItem) {
        path = attachItem.path
        uuid = attachItem.uuid
        uuidResPath = attachItem.uuidResPath
        uuidLicPath = attachItem.uuidLicPath
        fxDisplayName = attachItem.fxDisplayName
        duration = attachItem.duration
        resourceId = attachItem.resourceId
    }

    interface Creator {
        fun toVideoFxAttachItem(): VideoFxAttachItem?
    }

    class Builder {
        private var attachItem: VideoFxAttachItem = VideoFxAttachItem()
        /**
         * Once set, the flag is never reset, so this builder keeps producing null.
         */
        private var error = false
        /**
         * Leaving duration at 0 makes getInitializeDuration use the default.
         */
        fun asItem(path : String?,uuid : String?,uuidResPath : String?,uuidLicPath : String?,fxDisplayName : String?,resourceId : String?,duration : Long = 0): Builder {
            attachItem.path = path
            attachItem.uuid = uuid
            attachItem.uuidLicPath = uuidLicPath
            attachItem.uuidResPath = uuidResPath
            attachItem.fxDisplayName = fxDisplayName
            attachItem.resourceId = resourceId
            attachItem.duration = duration
            return this
        }

        /**
         * A null creator, or a creator returning null, throws at !!, and the exception is caught
         * here. attachItem is left unchanged and error is set.
         */
        fun asCreator(creator: Creator?): Builder {
            try {
                attachItem = creator!!.toVideoFxAttachItem()!!
            } catch (e: Exception) {
                e.printStackTrace()
                error = true
            }
            return this
        }

        /**
         * Returns null if any earlier asCreator call failed, even if asItem ran afterwards.
         */
        fun create(): VideoFxAttachItem? {
            if (error) return null
            return attachItem
        }
    }
}
