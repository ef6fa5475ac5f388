/*
 * Holds one effect's menu data plus its download uuid, state and progress, which are written
 * through the ILocalDetailModel setters and read back by the adapter. The selection and download
 * fields are mutable and are not part of equality.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect

import com.eltator.vanilla.activity.video.menu.layer.property.ILocalDetailModel

class VideoEffectMenuItem : ILocalDetailModel {
    var icon: String? = null
    var id: String? = null
    var name: String? = null
    var categoryId: String? = null
    var path: String? = null
    var packageUrl: String? = null
    var resourceId: String? = null
    var professionalConfig: Int = 0

    private var effectUUID: String? = null
    private var effectDownloadState = 0
    private var effectDownloadProgress = 0f

    var selected = false

    var needPro: Boolean = false

    companion object {
        /**
         * This is one shared instance, so any change to its fields is seen by every user.
         */
        @JvmField
        val sEmpty = VideoEffectMenuItem()
    }

    val uuid: String?
        get() = effectUUID

    override fun setUuid(effectUUID: String?) {
        this.effectUUID = effectUUID
    }

    override fun getDownloadState(): Int = effectDownloadState

    override fun setDownloadState(downloadState: Int) {
        effectDownloadState = downloadState
    }

    val downloadProgress: Float
        get() = effectDownloadProgress

    override fun setDownloadProgress(effectDownloadProgress: Float) {
        this.effectDownloadProgress = effectDownloadProgress
    }

    /**
     * Falls back from resourceId to id, then to an empty string.
     */
    override fun getLocalId(): String = resourceId ?: id ?: ""

    override fun getDownloadPath(): String = packageUrl ?: ""

    /**
     * Items are equal when id and resourceId match, ignoring name, selection and download state,
     * and hashCode uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VideoEffectMenuItem

        if (id != other.id) return false
        if (resourceId != other.resourceId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (resourceId?.hashCode() ?: 0)
        return result
    }

}
